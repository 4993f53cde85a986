/*
 * Runs a board screen: a 41-tile winding road that the player walks along after a dice roll, with
 * tiles that either start a QuizScreen or show a lottery outcome, plus an in-game menu that can
 * save progress. The status field drives everything: 0 waits for a roll or menu input, 1 animates
 * the dice, 2 walks the player one tile at a time, and 3 resolves the tile reached. onKey changes
 * state on input and update advances it each frame. paint draws the board and increments tick,
 * which update reads for its timing. load must run before the others because it builds the images,
 * the event table and the road geometry they all index, and unload drops them again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IqTestScreen
extends GameScreen {
    /**
     * While true, keys go to the menu and drawMenu is painted in place of the soft keys.
     */
    private boolean menuOpen = false;
    /**
     * The static run state from here on outlives any one instance, so a screen rebuilt with mode 2
     * after another scene resumes with the same position, lives and score.
     */
    public static int lives;
    public static int score;
    public static int bonusPoints;
    public static int bestScore;
    /**
     * Selects the load branch: 0 is a new game, 1 resets the position but keeps lives and score, 2
     * keeps everything, 3 restores the save record.
     */
    private int mode;
    private static int scrollX;
    private static int scrollY;
    /**
     * Upper clamp for scrollX in update; maxScrollY clamps scrollY the same way, and both have 0
     * as their lower bound.
     */
    private int maxScrollX;
    private int maxScrollY;
    private int mapOffsetX;
    private int mapOffsetY;
    public static int stage;
    private int roleIndex;
    private static int playerX;
    private static int playerY;
    /**
     * Index into tileEvents and roadPositions of the destination tile; it is advanced by the whole
     * roll at once, before any walking starts.
     */
    private static int tileIndex;
    /**
     * Lottery outcome 0, 1 or 2; together with the tile value it picks both the effect in onKey
     * and the picture in paint.
     */
    private static int eventType;
    private int moveSpeed;
    /**
     * Tiles still to walk in this roll; update counts it down as each tile is reached.
     */
    private int stepsLeft;
    private int moveStartTick;
    /**
     * Horizontal frame index into the dice strip, in 0..11.
     */
    private int animFrame;
    /**
     * The dice image is a strip of 12 equal frames side by side, so one frame is a twelfth of its
     * width.
     */
    private int diceFrameWidth;
    private int diceFrameHeight;
    private int startX;
    private int startOffset;
    private int tileCount;
    private int textOffset;
    /**
     * 0 shows the main menu list; 1 shows the sub-view chosen by the highlighted main item (3
     * help, 4 confirm leave).
     */
    private int subState;
    /**
     * Slot 0 is the cursor in the main list and slot 1 the cursor in the sub-view, both indexed by
     * subState.
     */
    private int[] menuCursor;
    private int[] menuItems;
    /**
     * One value per tile: 0 means no event, 1..12 is passed to QuizScreen as a quiz id, and 13 or
     * 14 is a lottery tile; values 1..14 also pick subjectImages[value - 1].
     */
    private int[] tileEvents;
    private int[][] decorPositions;
    /**
     * Row 0 is the road image index per tile, row 1 is a draw transform or -1 to keep the previous
     * one, and row 2 is the step direction into the tile.
     */
    private int[][] roadLayout;
    /**
     * Row 0 holds the x and row 1 the y of each tile in map pixels, before scrolling.
     */
    private int[][] roadPositions;
    private Image menuButtonImage;
    private Image diceImage;
    private Image roleImage;
    private Image mapImage;
    private Image[] roadImages;
    private Image[] subjectImages;
    private Image[] lotteryImages;
    private Image[] lotteryBgImages;
    private String[] helpLines;
    public static boolean paused;
    public static boolean hasSave;

    @Override
    protected final void load() {
        int i;
        this.maxScrollX = 240;
        this.maxScrollY = 50;
        this.mapOffsetY = 0;
        this.mapOffsetX = 0;
        this.tileCount = 41;
        this.startX = 10;
        this.startOffset = 0;
        this.moveSpeed = 5;
        String saveData = null;
        // Position and score are static, so branch 2 can leave them as the previous screen left
        // them.
        switch (this.mode) {
            case 0: {
                paused = false;
                hasSave = true;
                scrollX = 0;
                scrollY = 0;
                playerX = this.startX;
                playerY = 0;
                tileIndex = 0;
                lives = 3;
                score = 0;
                bonusPoints = 0;
                break;
            }
            case 1: {
                paused = false;
                hasSave = true;
                scrollX = 0;
                scrollY = 0;
                playerX = this.startX;
                playerY = 0;
                tileIndex = 0;
                break;
            }
            case 2: {
                paused = false;
                break;
            }
            case 3: {
                paused = false;
                saveData = RecordStoreHelper.readStringRecord("LY_IQTest_Save", 3);
                // Field order must match what the save menu item writes: flag, stage, role,
                // scrollX, scrollY, playerX, playerY, tile, lives, score, bonus.
                String[] parts = TextUtil.splitString(saveData, '|');
                hasSave = Integer.parseInt(parts[0]) == 1;
                stage = Integer.parseInt(parts[1]);
                this.roleIndex = Integer.parseInt(parts[2]);
                scrollX = Integer.parseInt(parts[3]);
                scrollY = Integer.parseInt(parts[4]);
                playerX = Integer.parseInt(parts[5]);
                playerY = Integer.parseInt(parts[6]);
                tileIndex = Integer.parseInt(parts[7]);
                lives = Integer.parseInt(parts[8]);
                score = Integer.parseInt(parts[9]);
                bonusPoints = Integer.parseInt(parts[10]);
            }
        }
        // These sizes fix the ranges used elsewhere: 3 road pieces, 14 subject icons for values
        // 1..14, 6 lottery pictures (3 per lottery tile type) and 2 lottery backgrounds.
        this.roadImages = new Image[3];
        this.subjectImages = new Image[14];
        this.lotteryImages = new Image[6];
        this.lotteryBgImages = new Image[2];
        try {
            Image.createImage("/Public/button_ok.png");
            this.menuButtonImage = Image.createImage("/Public/button_menu.png");
            this.diceImage = Image.createImage("/MainGame/dice.png");
            // Built after the mode switch, so a restored save's roleIndex decides which role image
            // is used.
            this.roleImage = Image.createImage(new StringBuffer().append("/Public/role").append(this.roleIndex).append(".png").toString());
            this.mapImage = Image.createImage("/MainGame/map.png");
            for (i = 0; i < this.roadImages.length; ++i) {
                this.roadImages[i] = Image.createImage(new StringBuffer().append("/MainGame/road").append(i).append(".png").toString());
            }
            for (i = 0; i < this.subjectImages.length; ++i) {
                this.subjectImages[i] = Image.createImage(new StringBuffer().append("/MainGame/subject").append(i).append(".png").toString());
            }
            for (i = 0; i < this.lotteryImages.length; ++i) {
                this.lotteryImages[i] = Image.createImage(new StringBuffer().append("/MainGame/lottery").append(i).append(".png").toString());
            }
            for (i = 0; i < this.lotteryBgImages.length; ++i) {
                this.lotteryBgImages[i] = Image.createImage(new StringBuffer().append("/MainGame/lotteryBG").append(i).append(".png").toString());
            }
        }
        catch (IOException e) {}
        this.diceFrameWidth = this.diceImage.getWidth() / 12;
        this.diceFrameHeight = this.diceImage.getHeight();
        // An identity mapping, so menuCursor[0] equals the action number handled in onKey and
        // drawMenu.
        this.menuItems = new int[]{0, 1, 2, 3, 4};
        // In each stage table the odd indices are 0 and every even index from 2 onward holds an
        // event. Because rolls are always even, the player lands only on event tiles, and index 40
        // holds 12 in all four tables.
        switch (stage) {
            case 0: {
                this.tileEvents = new int[]{0, 0, 2, 0, 1, 0, 5, 0, 13, 0, 10, 0, 3, 0, 1, 0, 11, 0, 2, 0, 4, 0, 3, 0, 1, 0, 14, 0, 2, 0, 11, 0, 10, 0, 4, 0, 5, 0, 2, 0, 12};
                break;
            }
            case 1: {
                this.tileEvents = new int[]{0, 0, 1, 0, 8, 0, 3, 0, 6, 0, 13, 0, 5, 0, 10, 0, 9, 0, 11, 0, 8, 0, 7, 0, 1, 0, 9, 0, 11, 0, 14, 0, 2, 0, 6, 0, 4, 0, 3, 0, 12};
                break;
            }
            case 2: {
                this.tileEvents = new int[]{0, 0, 10, 0, 6, 0, 8, 0, 13, 0, 1, 0, 10, 0, 9, 0, 6, 0, 7, 0, 1, 0, 3, 0, 11, 0, 10, 0, 2, 0, 4, 0, 14, 0, 11, 0, 9, 0, 8, 0, 12};
                break;
            }
            case 3: {
                this.tileEvents = new int[]{0, 0, 7, 0, 6, 0, 1, 0, 13, 0, 8, 0, 2, 0, 4, 0, 3, 0, 4, 0, 1, 0, 7, 0, 9, 0, 5, 0, 3, 0, 8, 0, 10, 0, 14, 0, 11, 0, 1, 0, 12};
            }
        }
        // Order matters: initRoadPositions reads the roadLayout that initRoad builds and the
        // roadImages loaded above.
        this.initMapDecor();
        this.initRoad();
        this.initRoadPositions();
        // Integer record 4 of the same store holds the best score; the save string is record 3.
        bestScore = RecordStoreHelper.readIntRecord("LY_IQTest_Save", 4);
        // Cleared only at the end, once every resource the other methods use is in place.
        this.initialized = false;
    }

    @Override
    protected final void unload() {
        // Drops every array and image that load created; load must run again before this screen is
        // updated or painted.
        this.menuCursor = null;
        this.menuItems = null;
        this.tileEvents = null;
        this.decorPositions = null;
        this.roadLayout = null;
        this.roadPositions = null;
        this.helpLines = null;
        this.menuButtonImage = null;
        this.diceImage = null;
        this.roleImage = null;
        this.mapImage = null;
        this.roadImages = null;
        this.subjectImages = null;
        this.lotteryImages = null;
        this.lotteryBgImages = null;
    }

    /**
     * stage is static, so constructing a screen also changes it for any code that reads
     * IqTestScreen.stage.
     */
    public IqTestScreen(int characterStage, int playerRole, int modeIndex) {
        stage = characterStage;
        this.roleIndex = playerRole;
        this.mode = modeIndex;
    }

    @Override
    protected final void onKey(int keyCode) {
        // Only statuses 0 and 3 take input; keys pressed while the dice spins or the player walks
        // are ignored.
        switch (this.status) {
            case 0: {
                if (this.menuOpen) {
                    switch (this.subState) {
                        case 0: {
                            switch (keyCode) {
                                // 50 and 56 are the MIDP key codes for the 2 and 8 keys and 53 is
                                // the 5 key; each is paired here with a negative code that acts
                                // the same way.
                                case -1: 
                                case 50: {
                                    // Moves the cursor up and stops at the first item instead of
                                    // wrapping.
                                    this.menuCursor[this.subState] = this.menuCursor[this.subState] > 0 ? --this.menuCursor[this.subState] : 0;
                                    break;
                                }
                                case -2: 
                                case 56: {
                                    // Moves the cursor down and stops at the last item, index 4.
                                    this.menuCursor[this.subState] = this.menuCursor[this.subState] < this.menuItems.length - 1 ? ++this.menuCursor[this.subState] : this.menuItems.length - 1;
                                    break;
                                }
                                case -5: 
                                case 53: {
                                    switch (this.menuItems[this.menuCursor[this.subState]]) {
                                        case 0: {
                                            this.menuOpen = false;
                                            break;
                                        }
                                        case 1: {
                                            // save format: hasSave|stage|role|scrollX|scrollY|playerX|playerY|tile|lives|score|bonus
                                            StringBuffer sb = new StringBuffer();
                                            sb.append(hasSave ? 1 : 0);
                                            sb.append(new StringBuffer().append("|").append(stage).toString());
                                            sb.append(new StringBuffer().append("|").append(this.roleIndex).toString());
                                            sb.append(new StringBuffer().append("|").append(scrollX).toString());
                                            sb.append(new StringBuffer().append("|").append(scrollY).toString());
                                            sb.append(new StringBuffer().append("|").append(playerX).toString());
                                            sb.append(new StringBuffer().append("|").append(playerY).toString());
                                            sb.append(new StringBuffer().append("|").append(tileIndex).toString());
                                            sb.append(new StringBuffer().append("|").append(lives).toString());
                                            sb.append(new StringBuffer().append("|").append(score).toString());
                                            sb.append(new StringBuffer().append("|").append(bonusPoints).toString());
                                            // The save string goes into record 3 and a byte flag
                                            // of 1 into record 1 of the same store.
                                            RecordStoreHelper.writeStringRecord("LY_IQTest_Save", 3, sb.toString());
                                            RecordStoreHelper.writeByteRecord("LY_IQTest_Save", 1, (byte)1);
                                            break;
                                        }
                                        case 2: {
                                            // The flag is flipped first, so the branch below
                                            // starts or stops music to match the new setting.
                                            SoundManager.soundEnabled = !SoundManager.soundEnabled;
                                            if (SoundManager.soundEnabled) {
                                                SoundManager.play("/music.mid", -1);
                                                break;
                                            }
                                            SoundManager.stop();
                                            break;
                                        }
                                        case 3: {
                                            // Help stays open in subState 1 until onKey's case 1
                                            // sees the -7 key.
                                            this.subState = 1;
                                            // Help text starts two lines down; drawTextLines
                                            // returns the new offset each frame.
                                            this.textOffset = LayoutConstants.fontHeight << 1;
                                            this.helpLines = TextUtil.wrapText("\u64cd\u4f5c\u8bf4\u660e\uff1a\n\u4e0a\uff082\uff09\u3001\u4e0b\uff088\uff09\u3001\u5de6\u65b9\u5411\uff084\uff09\u3001\u53f3\u65b9\u5411\uff086\uff09\u952e\u63a7\u5236\u9009\u62e9\u65b9\u5411\nOK\uff085\uff09/\u5de6\u8f6f\u952e\u786e\u8ba4\n\u53f3\u8f6f\u952e\u8fd4\u56de\u4e3b\u83dc\u5355\n\u89c4\u5219\u8bf4\u660e\uff1a\n\u95ef\u51733\u9898\uff0c\u9650\u65f612\u79d2\uff0c\u7b54\u9519\u3001\u8d85\u65f6\u5747\u51cf\u673a\u4f1a\n\u6d4b\u9a8c5\u9898\u5168\u5bf9\u52a050\u5206\n\u671f\u672b\u8003\u8bd55\u9898\u6b63\u786e\u7387\u4f4e\u4e8e60%\u65f6\u6709\u4e00\u6b21\u8865\u8003\u673a\u4f1a,\u82e5\u8865\u80033\u9898\u6b63\u786e\u7387\u4f4e\u4e8e60%\u65f6\u6e38\u620f\u5931\u8d25\n\u5206\u6570\u89c4\u5219\uff1a\n\u7b54\u9898\u6839\u636e\u6240\u5904\u9636\u6bb5\u52a0\u76f8\u5e94\u5206\u503c\uff1a\n10\u5206/\u9898\uff08\u5c0f\u5b66\u9636\u6bb5\uff09\u300120\u5206/\u9898\uff08\u521d\u4e2d\u3001\u9ad8\u4e2d\uff09\u300130\u5206/\u9898\uff08\u5927\u5b66\uff09\n\u6709\u5956\u95ee\u7b54\uff1a\n\u7b54\u5bf9\u5956\u52b150\u5206\uff0c\u7b54\u9519\u4e0d\u6263\u5206\n\u6709\u7f5a\u95ee\u7b54\uff1a\n\u7b54\u5bf9\u4e0d\u5956\u52b1\uff0c\u7b54\u9519\u6263\u638950\u5206", 240);
                                            break;
                                        }
                                        case 4: {
                                            // Opens the two-entry confirmation, whose cursor is
                                            // menuCursor[1].
                                            this.subState = 1;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 1: {
                            // The sub-view that handles input is chosen by the main item still
                            // highlighted in menuCursor[0].
                            switch (this.menuItems[this.menuCursor[0]]) {
                                case 3: {
                                    if (keyCode != -7) return;
                                    this.subState = 0;
                                    break;
                                }
                                case 4: {
                                    switch (keyCode) {
                                        case -1: 
                                        case 50: {
                                            this.menuCursor[this.subState] = this.menuCursor[this.subState] > 0 ? --this.menuCursor[this.subState] : 0;
                                            break;
                                        }
                                        case -2: 
                                        case 56: {
                                            // The confirmation has only two entries, so the cursor
                                            // is clamped to 0..1.
                                            this.menuCursor[this.subState] = this.menuCursor[this.subState] < 1 ? this.menuCursor[this.subState] + 1 : 1;
                                            break;
                                        }
                                        case -5: 
                                        case 53: {
                                            // Entry 0 leaves for the main menu; entry 1 resets the
                                            // sub-cursor and returns to the main list.
                                            if (this.menuCursor[this.subState] == 0) {
                                                this.leaving = true;
                                                GameCanvas.setScene(new MainMenuScreen());
                                                break;
                                            }
                                            this.menuCursor[this.subState] = 0;
                                            this.subState = 0;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                switch (keyCode) {
                    case -5: 
                    case 53: {
                        // The roll is shifted left by one, so stepsLeft is always even and moves
                        // the player from one even tile to the next.
                        this.stepsLeft = RandomUtil.randomRange(1, 4) << 1;
                        // never step past the last tile
                        if (tileIndex + this.stepsLeft > this.tileCount) {
                            // For example, from tile 36 a roll of 6 gives 42, which exceeds 41, so
                            // stepsLeft becomes 41 - 36 - 1 = 4 and the player stops on tile 40.
                            this.stepsLeft = this.tileCount - tileIndex - 1;
                        }
                        tileIndex += this.stepsLeft;
                        // The lottery outcome is drawn at roll time so it is already set when
                        // status 3 paints the lottery picture.
                        if (this.tileEvents[tileIndex] > 12) {
                            eventType = RandomUtil.randomInt(3);
                        }
                        // update measures the dice animation from this tick.
                        this.moveStartTick = this.tick;
                        this.setStatus(1);
                        break;
                    }
                    case -7: {
                        this.menuOpen = true;
                        // Both cursors reset each time the menu opens, so it always starts on the
                        // first item.
                        this.menuCursor = new int[]{0, 0};
                    }
                }
                break;
            }
            case 3: {
                // Tiles 1..12 are handled by update switching scenes, so only lottery tiles wait
                // for a key here.
                if (this.tileEvents[tileIndex] < 13) return;
                switch (keyCode) {
                    case -5: 
                    case 53: {
                        // Tile 13 outcomes: 0 adds a life up to 10, 1 starts QuizScreen with id
                        // 13, 2 adds 50 through addScore so bonus lives still apply.
                        if (this.tileEvents[tileIndex] == 13) {
                            switch (eventType) {
                                case 0: {
                                    if (++lives <= 10) break;
                                    lives = 10;
                                    break;
                                }
                                case 1: {
                                    this.leaving = true;
                                    GameCanvas.setScene(new QuizScreen(stage, this.roleIndex, 13, false));
                                    return;
                                }
                                case 2: {
                                    IqTestScreen.addScore(50);
                                }
                            }
                        } else {
                            // Tile 14 outcomes: 0 removes a life and ends the game at EndingScreen
                            // once none remain, 1 starts QuizScreen with id 14, 2 takes 50 from
                            // both score and bonus.
                            switch (eventType) {
                                case 0: {
                                    if (--lives >= 1) break;
                                    this.leaving = true;
                                    GameCanvas.setScene(new EndingScreen(0, this.roleIndex));
                                    return;
                                }
                                case 1: {
                                    this.leaving = true;
                                    GameCanvas.setScene(new QuizScreen(stage, this.roleIndex, 14, false));
                                    return;
                                }
                                case 2: {
                                    score -= 50;
                                    // The bonus stays at 0 or above: 120 becomes 70, while 30
                                    // becomes 0.
                                    bonusPoints = bonusPoints < 50 ? 0 : (bonusPoints -= 50);
                                }
                            }
                        }
                        // Reached only for outcomes that stay on this screen; the scene-changing
                        // cases return first.
                        this.setStatus(0);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected final void update() {
        switch (this.status) {
            case 1: {
                // tick is advanced by paint, so timings here count painted frames.
                int elapsed = this.tick - this.moveStartTick;
                if (elapsed > 20) {
                    // After 20 ticks the dice stops on the face for the roll: stepsLeft 4 means a
                    // roll of 2, giving frame 2*3-1 = 5. It holds there until tick 25 and then
                    // walking starts.
                    this.animFrame = (this.stepsLeft >> 1) * 3 - 1;
                    if (elapsed <= 25) return;
                    this.setStatus(2);
                    break;
                }
                // During the first 20 ticks the frame cycles 0..11 and wraps back to 0.
                if (++this.animFrame <= 11) return;
                this.animFrame = 0;
                break;
            }
            case 2: {
                // This is the next tile to walk onto. For example, after a roll from tile 2 to
                // tile 6, stepsLeft 4 gives index 3, and it rises to 6 as stepsLeft falls to 1.
                int pathIndex = tileIndex - this.stepsLeft + 1;
                // 2 moves right and 1 or -1 moves down or up; the direction is multiplied into the
                // vertical step below.
                int direction = this.roadLayout[2][pathIndex];
                if (direction == 2) {
                    // The player moves 5 pixels per update and snaps to the tile position once
                    // past it, and only then is the tile counted as reached.
                    playerX += this.moveSpeed;
                    if (playerX > this.roadPositions[0][pathIndex]) {
                        playerX = this.roadPositions[0][pathIndex];
                        --this.stepsLeft;
                    }
                    // The player's screen-space centre. Once it passes x 120, the middle of the
                    // 240-pixel width, the view scrolls by the excess so the player stays centred,
                    // clamped to 0..maxScrollX.
                    int playerCenterX = playerX - scrollX + (this.roadImages[0].getWidth() >> 1);
                    if (playerCenterX > 120) {
                        IqTestScreen.scrollX += playerCenterX - 120;
                        if (scrollX > this.maxScrollX) {
                            scrollX = this.maxScrollX;
                        }
                        if (scrollX < 0) {
                            scrollX = 0;
                        }
                        if (scrollY > this.maxScrollY) {
                            scrollY = this.maxScrollY;
                        }
                        if (scrollY < 0) {
                            scrollY = 0;
                        }
                    }
                } else {
                    // Vertical steps never scroll the view; only horizontal movement changes
                    // scrollX.
                    playerY += direction * this.moveSpeed;
                    // The overshoot test depends on the direction, since moving up approaches the
                    // target from below.
                    if (direction > 0 && playerY > this.roadPositions[1][pathIndex] || direction < 0 && playerY < this.roadPositions[1][pathIndex]) {
                        playerY = this.roadPositions[1][pathIndex];
                        --this.stepsLeft;
                    }
                }
                if (this.stepsLeft != 0) return;
                this.setStatus(3);
                break;
            }
            case 3: {
                // Quiz tiles switch scenes immediately; lottery tiles stay in status 3 until onKey
                // resolves them.
                int quizId = this.tileEvents[tileIndex];
                if (quizId > 12) return;
                this.leaving = true;
                GameCanvas.setScene(new QuizScreen(stage, this.roleIndex, quizId, false));
                return;
            }
        }
    }

    @Override
    protected final void paint(Graphics g) {
        TextUtil.clearScreen(g, 0);
        // Draws bands 40 pixels tall that alternate between two colours.
        int stripeHeight = 320 / 8;
        for (int row = 0; row < 320; ++row) {
            g.setColor(row % 2 == 0 ? 7395639 : 9364613);
            g.fillRect(0, row * stripeHeight, 240, stripeHeight);
        }
        // Decorations use map coordinates without scrolling, so they stay fixed on screen while
        // the road scrolls.
        for (int i = 0; i < this.decorPositions[0].length; ++i) {
            g.drawImage(this.mapImage, this.decorPositions[0][i], this.decorPositions[1][i], 3);
        }
        // The size of the first road image sets the offsets that centre icons and the player
        // within any tile.
        Image roadBase = this.roadImages[0];
        int transform = 0;
        int imgWidth = roadBase.getWidth();
        int imgHeight = roadBase.getHeight();
        int halfW = imgWidth >> 1;
        int halfH = imgHeight >> 1;
        for (int i = 0; i < this.tileCount; ++i) {
            int tileX = this.roadPositions[0][i] - scrollX;
            int tileY = this.roadPositions[1][i] - scrollY;
            Image tileImg = this.roadImages[this.roadLayout[0][i]];
            // A -1 in row 1 keeps the last transform: tiles 3..7 reuse tile 2's 0, and tile 16
            // reuses tile 15's 5.
            transform = this.roadLayout[1][i] > -1 ? this.roadLayout[1][i] : transform;
            if (transform == 0) {
                g.drawImage(tileImg, tileX, tileY, 20);
            } else {
                TextUtil.drawImageRegion(g, tileImg, 0, 0, imgWidth, imgHeight, transform, tileX, tileY, 20);
            }
            // Tiles with value 0 get no icon; others get subjectImages[value - 1] centred on the
            // tile.
            if (this.tileEvents[i] <= 0) continue;
            g.drawImage(this.subjectImages[this.tileEvents[i] - 1], tileX + halfW, tileY + halfH, 3);
        }
        TextUtil.resetClip(g);
        // Anchor 3 is HCENTER|VCENTER, so the role image is centred on the tile the player
        // occupies.
        g.drawImage(this.roleImage, playerX + halfW - scrollX, playerY + halfH - scrollY, 3);
        switch (this.status) {
            case 3: {
                if (this.tileEvents[tileIndex] >= 13) {
                    int index = 0;
                    // Picture row 0 is for tile 13 and row 1 for tile 14; each row has 3 pictures,
                    // one per eventType.
                    if (this.tileEvents[tileIndex] == 14) {
                        index = 1;
                    }
                    g.drawImage(this.lotteryBgImages[index], 120, 160, 3);
                    // For example, tile 14 with eventType 2 draws lotteryImages[5], centred a
                    // quarter of the background's height above the centre of the screen.
                    g.drawImage(this.lotteryImages[index * 3 + eventType], 120, 160 - (this.lotteryBgImages[index].getHeight() >> 2), 3);
                }
                break;
            }
            case 0: {
                g.setColor(0);
                // Anchor 33 is BOTTOM|HCENTER, so the prompt sits on the bottom edge, centred.
                g.drawString("\u8bf7\u6309OK/5\u952e", 120, 320, 33);
                break;
            }
            case 1: 
            case 2: {
                // Minus binds tighter than the shift, so this is (240 - frameWidth) / 2, which
                // centres one frame horizontally.
                int diceX = 240 - this.diceFrameWidth >> 1;
                int diceY = 160 + (this.diceFrameHeight >> 1);
                g.setClip(diceX, diceY, this.diceFrameWidth, this.diceFrameHeight);
                // The clip shows one frame; shifting the strip left by animFrame frame widths
                // brings that frame into the clip. For example, frame 5 with 30-pixel frames draws
                // the strip 150 pixels to the left.
                g.drawImage(this.diceImage, diceX - this.animFrame * this.diceFrameWidth, diceY, 20);
                TextUtil.resetClip(g);
            }
        }
        g.setColor(0);
        // Anchor 24 is TOP|RIGHT, so the best score and current score lines are right-aligned one
        // font height apart.
        g.drawString(new StringBuffer().append("\u5386\u53f2\u9ad8\u5206:").append(bestScore).toString(), 240, 0, 24);
        g.drawString(new StringBuffer().append("\u5f53\u524d\u5206\u6570:").append(score).toString(), 240, LayoutConstants.fontHeight, 24);
        if (this.menuOpen) {
            this.drawMenu(g);
        } else {
            UiPainter.drawSoftKeys(g, null, this.menuButtonImage);
        }
        // The only place tick advances, which is the clock update's dice timing depends on.
        ++this.tick;
    }

    private void initMapDecor() {
        // Places 6 to 10 map decorations at random on every load, so their layout changes between
        // loads.
        this.decorPositions = new int[2][RandomUtil.randomRange(6, 10)];
        for (int i = 0; i < this.decorPositions[0].length; ++i) {
            this.decorPositions[0][i] = RandomUtil.randomRange(0, 240);
            this.decorPositions[1][i] = RandomUtil.randomRange(0, 320);
        }
    }

    private void initRoad() {
        // Row 2 draws a winding path: one right step, six down, two right, six up, and so on,
        // ending with a right step into tile 40.
        this.roadLayout = new int[][]{{0, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0}, {6, 3, 0, -1, -1, -1, -1, -1, 5, 6, 3, 0, -1, -1, -1, 5, -1, 3, 0, -1, -1, -1, -1, -1, 5, 6, 3, -1, -1, -1, -1, 5, -1, 3, 0, -1, -1, -1, -1, -1, 5}, {0, 2, 1, 1, 1, 1, 1, 1, 2, 2, -1, -1, -1, -1, -1, -1, 2, 2, 1, 1, 1, 1, 1, 1, 2, 2, -1, -1, -1, -1, -1, -1, 2, 2, 1, 1, 1, 1, 1, 1, 2}};
        // Only stages 0 and 3 change a piece: stage 0 swaps the first tile's image and stage 3
        // swaps the last tile's image to image 2.
        switch (stage) {
            case 0: {
                this.roadLayout[0][0] = 2;
                break;
            }
            case 3: {
                this.roadLayout[0][this.tileCount - 1] = 2;
            }
        }
    }

    private void initRoadPositions() {
        this.roadPositions = new int[2][this.tileCount];
        int tileWidth = this.roadImages[0].getWidth();
        int tileHeight = this.roadImages[0].getHeight();
        int x = this.startX;
        int y = 0;
        for (int i = 0; i < this.tileCount; ++i) {
            // direction 2 moves right, otherwise it is a vertical step (1 down, -1 up)
            if (this.roadLayout[2][i] == 2) {
                x += tileWidth;
            } else {
                y += this.roadLayout[2][i] * tileHeight;
            }
            // Tile 0 has direction 0 and stays at (startX, 0), the same spot load gives the
            // player. With tile width w and height h, tile 1 is at (10 + w, 0) and tile 2 at (10 +
            // w, h).
            this.roadPositions[0][i] = x;
            this.roadPositions[1][i] = y;
        }
    }

    private void drawMenu(Graphics g) {
        int cursorY;
        int centerY;
        // The sound entry's label depends on the current sound flag, so it updates after each
        // toggle.
        String[] menuOptions = new String[]{"继续游戏", "保存进度", new StringBuffer().append("音乐 ").append(SoundManager.soundEnabled ? "\u5173" : "\u5f00").toString(), "帮助", "返回主菜单"};
        if (this.subState == 1) {
            switch (this.menuItems[this.menuCursor[0]]) {
                case 4: {
                    menuOptions = new String[]{"是", "否"};
                }
            }
        }
        // Centres the list vertically: with 5 options and a font height of 20 this gives (320 -
        // 100) / 2 = 110.
        int dialogY = 320 - menuOptions.length * LayoutConstants.fontHeight >> 1;
        UiPainter.drawDialogBox(g, 180, (menuOptions.length + 1) * LayoutConstants.fontHeight);
        g.setColor(0);
        for (centerY = 0; centerY < menuOptions.length; ++centerY) {
            g.drawString(menuOptions[centerY], 70, dialogY + centerY * LayoutConstants.fontHeight, 20);
        }
        cursorY = LayoutConstants.fontHeight >> 1;
        // Anchor 10 is VCENTER|RIGHT, so the role image sits just left of the text at x 70 and is
        // centred on the selected row.
        g.drawImage(this.roleImage, 70, dialogY + this.menuCursor[this.subState] * LayoutConstants.fontHeight + cursorY, 10);
        if (this.subState == 1) {
            switch (this.menuItems[this.menuCursor[0]]) {
                case 3: {
                    // Help is painted over the whole screen on top of the list, and the stored
                    // offset lets the text keep its position from frame to frame.
                    TextUtil.drawShadeBackground(g, 0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    this.textOffset = TextUtil.drawTextLines(g, this.helpLines, 0, 0, 240, 320 - LayoutConstants.fontHeight, this.textOffset, -1);
                    g.drawString("\u786e\u5b9a", 240, 320, 40);
                }
            }
        }
    }

    public static void addScore(int rewardScore) {
        // Every reward adds to both score and the bonus counter that pays out extra lives.
        bonusPoints += rewardScore;
        score += rewardScore;
        // Each time the bonus reaches 200 it grants one life, capped at 10, and keeps the rest:
        // 180 plus 50 is 230, giving one life and leaving 30.
        if (bonusPoints >= 200) {
            lives = lives < 10 ? ++lives : 10;
            bonusPoints %= 200;
        }
    }

}
