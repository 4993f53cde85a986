/*
 * Runs a series of timed multiple-choice questions and then decides which screen comes next. The
 * inherited status drives a three-step cycle. In status 0, update draws an unused question from
 * DataTables and parses it. In status 1, onKey moves the answer cursor while update counts down
 * the timer. In status 2, the right or wrong result shows for ten painted frames, and then update
 * applies scoring, lives and the level rules. Scores, lives and bonus flags live in static fields
 * of IqTestScreen, so they carry over to whichever screen comes next. A pause menu, handled by
 * handleSubKey and drawn by drawMenu, freezes the timer while inSubMenu is set.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuizScreen extends GameScreen {
    /**
     * Question number given by the caller. update uses it to pick the DataTables column and, in
     * status 2, to choose which level rule applies.
     */
    private int level;
    /**
     * grade selects the DataTables row and the points for a right answer. role picks the role
     * image files and is passed on to the next screen.
     */
    private int grade, role;
    /**
     * Value of tick when the result display began; status 2 waits until tick is at least 10 past
     * it.
     */
    private int startTick;
    private int questionIndex;
    private QuestionData question;
    /**
     * 0 while the pause menu list is shown, 1 while the help page or the leave confirmation is
     * shown. Every path that closes the menu and stays on this screen leaves it at 0.
     */
    private int subState;
    private int selectedAnswer;
    /**
     * Updates spent on the current question; after 120 of them the time has run out.
     */
    private int timer;
    /**
     * Number of questions drawn on this screen, counted as each one is parsed. The level rules
     * compare it with 2 and 4.
     */
    private int answerCount;
    /**
     * Right answers on this screen; the shown code only ever increases it.
     */
    private int correctCount;
    /**
     * Scroll state returned by TextUtil.drawTextLines for the question text, passed back in on the
     * next frame.
     */
    private int textScroll;
    private boolean isBonusLevel;
    private boolean lastAnswerRight = false;
    private boolean inSubMenu = false;
    /**
     * cursor[0] is the row in the pause menu list and cursor[1] the yes/no row of the leave
     * confirmation. Both handleSubKey and drawMenu index it by subState.
     */
    private int[] cursor;
    private String[] helpText;
    private int scrollOffset;
    /**
     * Maps a menu row to its action: 0 resume, 1 toggle sound, 2 help, 3 leave.
     */
    private int[] menuOrder;
    private Image backgroundImage, pencilImage, roleImage, menuButtonImage, rightImage, wrongImage, subtractionImage, roleFaceImage;
    
    /**
     * Only stores the arguments; images and counters are set up in load.
     */
    public QuizScreen(int grade, int role, int questionNumber, boolean isBonusQuestion) {
        this.grade = grade;
        this.role = role;
        this.level = questionNumber;
        this.isBonusLevel = isBonusQuestion;
    }

    protected final void load() {
        // Both cursors and the question count start again from zero each time the screen loads.
        this.cursor = new int[]{0, 0};
        this.answerCount = 0;
        // An IOException stops loading at the failing image, leaving that field and the later
        // image fields null.
        try {
            this.backgroundImage = Image.createImage("/Public/PublicBG.png");
            this.pencilImage = Image.createImage("/AQ/pencil.png");
            // The role number is spliced into the file names; for example, role 1 loads
            // /Public/role1.png here and /Sex/role11.png as roleFaceImage.
            this.roleImage = Image.createImage(new StringBuffer().append("/Public/role").append(this.role).append(".png").toString());
            Image.createImage("/Public/button_ok.png");
            this.menuButtonImage = Image.createImage("/Public/button_menu.png");
            this.rightImage = Image.createImage("/AQ/right.png");
            this.wrongImage = Image.createImage("/AQ/wrong.png");
            Image.createImage("/AQ/addition.png");
            this.subtractionImage = Image.createImage("/AQ/subtraction.png");
            Image.createImage(new StringBuffer().append("/Sex/role").append(this.role).append("0.png").toString());
            this.roleFaceImage = Image.createImage(new StringBuffer().append("/Sex/role").append(this.role).append("1.png").toString());
        } catch (IOException e) {}
        this.menuOrder = new int[]{0, 1, 2, 3};
        this.helpText = null;
        // Status 0 makes the next update draw the first question. Clearing initialized afterwards
        // lets onKey, update and paint run.
        setStatus(0);
        initialized = false;
    }

    protected final void unload() {
        this.backgroundImage = null;
        this.pencilImage = null;
        this.roleImage = null;
        this.menuButtonImage = null;
        this.rightImage = null;
        this.wrongImage = null;
        this.subtractionImage = null;
        this.roleFaceImage = null;
        this.cursor = null;
        this.menuOrder = null;
    }
    
    protected final void onKey(int keyCode) {
        if (initialized) {
            return;
        }
        // Keys are ignored in status 0. In status 2 they reach only the pause menu, and only when
        // it is open.
        switch (status) {
            case 2:
                if (inSubMenu){
                    handleSubKey(keyCode);
                }
                break;
            case 1:
                if (!inSubMenu) {
                    switch (keyCode) {
                        case -1:
                        case 50:
                            // Up and down keep selectedAnswer within 0 to options.length - 1; with
                            // three options, pressing down on row 2 leaves it at 2.
                            selectedAnswer = selectedAnswer > 0 ? selectedAnswer - 1 : 0;
                            break;
                        case -2:
                        case 56:
                            selectedAnswer = selectedAnswer < question.options.length-1?selectedAnswer + 1:question.options.length-1;
                            break;
                        // Opening the pause menu resets both cursors. update stops counting the
                        // timer until inSubMenu is cleared.
                        case -7:
                            inSubMenu = true;
                            cursor = new int[]{0, 0};
                            break;
                        case -5:
                        case 53:
                            // answerIndex is a zero-based position in options, the same scale as
                            // selectedAnswer.
                            if (selectedAnswer == question.answerIndex) {
                                lastAnswerRight = true;
                                correctCount++;
                            } else {
                                lastAnswerRight = false;
                                // Only levels below 11 cost a life for a wrong answer.
                                if (level < 11) {
                                    IqTestScreen.lives = IqTestScreen.lives - 1;
                                }
                            }
                            // startTick marks when the result display starts, measured in painted
                            // frames.
                            startTick = tick;
                            setStatus(2);
                    }
                } else {
                    handleSubKey(keyCode);
                }
        }
    }

    protected final void update() {
        if (initialized) {
            return;
        }
        switch(status) {
            case 0:
                selectedAnswer = 0;
                // Levels 13 and above reuse the column of level 12 (index 11). Every other level
                // uses level - 1, so level must be at least 1.
                int questionLevel = level - 1;
                if(level > 12) {
                    questionLevel = 11;
                }
                // Entries for a grade run from that grade's boundary up to one before the next
                // grade's boundary, so row grade + 1 must exist. For example, boundaries 40 and 60
                // give startIndex 40 and endIndex 59.
                int startIndex = DataTables.questionRanges[grade][questionLevel];
                int endIndex = DataTables.questionRanges[grade + 1][questionLevel] - 1;
                boolean searching = true;
                Vector questions = DataTables.getQuestions();
                String questionString;
                // pick random entries until one still starting with "0" is found, then mark it with "1"
                do {
                    // The range must still hold at least one entry starting with "0", because the
                    // loop stops only when it draws one.
                    questionIndex = RandomUtil.randomRange(startIndex, endIndex);
                    questionString = (String)questions.elementAt(questionIndex);
                    if (questionString.indexOf("0") == 0) {
                        questionString = "1".concat(questionString.substring(1));
                        // The marked string is written back into the vector from getQuestions, so
                        // later draws from that vector pass over it.
                        questions.setElementAt(questionString, questionIndex);
                        searching = false;
                    }
                } while (searching);
                // A record needs at least six '#'-separated fields: field 3 is the question text,
                // wrapped to 240 pixels; field 4 holds the options separated by '|'; field 5 is
                // the index of the right option.
                String[] questionData = TextUtil.splitString(questionString, '#');
                question = new QuestionData();
                Integer.parseInt(questionData[1]);
                question.questionLines = TextUtil.wrapText(questionData[3], 240);
                question.options = TextUtil.splitString(questionData[4], '|');
                question.answerIndex = Integer.parseInt(questionData[5]);
                // answerCount goes up once for each parsed question, before it is answered, so the
                // level rules in status 2 include the current question.
                answerCount++;
                status = 1;
                break;

            case 1:
                if (inSubMenu) {
                    break;
                } else if (12 - timer / 10 > 0) {
                    timer++;
                    break;
                } else {
                    // A timeout is treated like a wrong answer, including the lost life below
                    // level 11.
                    lastAnswerRight = false;
                    if (level < 11) {
                        IqTestScreen.lives = IqTestScreen.lives - 1;
                    }
                    startTick = tick;
                    setStatus(2);
                    break;
                }
            case 2:
                int deltaTicks = tick - startTick;
                // Resetting timer here gives the next question a full row of 12 pencils.
                timer = 0;
                if (deltaTicks >= 10) {
                    if (lastAnswerRight) {
                        // Points for a right answer: 20 for grades 1 and 2, 30 for grade 3, and 10
                        // for any other grade.
                        int score = 10;
                        switch (grade) {
                            case 1:
                            case 2:
                                score = 20;
                                break;
                            case 3:
                                score = 30;
                                break;
                            default:
                                break;
                        }
                        IqTestScreen.addScore(score);
                        // Each level rule either leaves for another screen or reaches
                        // setStatus(0), which draws the next question on the following update.
                        switch (level) {
                            case 12: {
                                if (isBonusLevel) {
                                    // With isBonusLevel set, three questions decide: two or more
                                    // right gives ending 2, fewer gives ending 0.
                                    if (answerCount > 2) {
                                        int endingType = 2;
                                        if (correctCount < 2) {
                                            endingType = 0;
                                        }
                                        leaving = true;
                                        GameCanvas.setScene(new EndingScreen(endingType, role));
                                        return;
                                    }
                                } else if (answerCount > 4) {
                                    if (answerCount - correctCount == 0) {
                                        IqTestScreen.addScore(100);
                                    }
                                    if (IqTestScreen.hasSave) {
                                        IqTestScreen.addScore(200);
                                    }
                                    int endingType = 4;
                                    // Ending by number of right answers out of five: 0 to 2 give
                                    // 1, 3 gives 2, 4 gives 3, and 5 keeps the default of 4.
                                    switch (correctCount) {
                                        case 0:
                                        case 1:
                                        case 2:
                                            endingType = 1;
                                            break;
                                        case 3:
                                            endingType = 2;
                                            break;
                                        case 4:
                                            endingType = 3;
                                            break;
                                        default:
                                            break;
                                    }
                                    leaving = true;
                                    GameCanvas.setScene(new EndingScreen(endingType, role));
                                    return;
                                }
                                break;
                            }
                            case 13: {
                                // Level 13 ends after one right answer, adding 50 on top of the
                                // grade points.
                                IqTestScreen.addScore(50);
                                leaving = true;
                                GameCanvas.setScene(new IqTestScreen(grade, role, 2));
                                return;
                            }
                            case 11: {
                                // Level 11 ends after five questions and adds 50 if all five were
                                // right.
                                if (answerCount > 4) {
                                    if (answerCount - correctCount == 0) {
                                        IqTestScreen.addScore(50);
                                    }
                                    leaving = true;
                                    GameCanvas.setScene(new IqTestScreen(grade, role, 2));
                                    return;
                                }
                                break;
                            }
                            case 14: {
                                leaving = true;
                                GameCanvas.setScene(new IqTestScreen(grade, role, 2));
                                // This path breaks instead of returning, so setStatus(0) still
                                // runs on this screen after setScene.
                                break;
                            }
                            default: {
                                // Every other level returns to IqTestScreen once three answers are
                                // right, however many questions that took.
                                if (correctCount > 2) {
                                    leaving = true;
                                    GameCanvas.setScene(new IqTestScreen(grade, role, 2));
                                    return;
                                }
                                break;
                            }
                        }
                        
                    } else {
                        // Any wrong answer or timeout clears hasSave, the flag that the level 12
                        // right-answer rule checks before adding its extra 200.
                        IqTestScreen.hasSave = false;
                        switch (level) {
                            case 11: {
                                // After a miss, level 11 still ends after five questions, with no
                                // bonus.
                                if (answerCount > 4) {
                                    leaving = true;
                                    GameCanvas.setScene(new IqTestScreen(grade, role, 2));
                                    return;
                                }
                                break;
                            }
                            case 12: {
                                if (isBonusLevel) {
                                    if (answerCount > 2) {
                                        int endingType = 2;
                                        if (correctCount < 2) {
                                            endingType = 0;
                                        }
                                        leaving = true;
                                        GameCanvas.setScene(new EndingScreen(endingType, role));
                                        return;
                                    }
                                } else if (answerCount > 4) {
                                    int endingType = 4;
                                    switch (correctCount) {
                                        case 0:
                                        case 1:
                                        case 2:
                                            endingType = 1;
                                            break;
                                        case 3:
                                            endingType = 2;
                                            break;
                                        case 4:
                                            endingType = 3;
                                            break;
                                        default:
                                            break;
                                    }
                                    leaving = true;
                                    GameCanvas.setScene(new EndingScreen(endingType, role));
                                    return;
                                }
                                break;
                            }
                            // A miss at level 13 also leaves, but through break rather than
                            // return, so setStatus(0) below still runs on this screen.
                            case 13: {
                                leaving = true;
                                GameCanvas.setScene(new IqTestScreen(grade, role, 2));
                                break;
                            }
                            case 14: {
                                // A miss at level 14 takes 50 from score, which may go below zero,
                                // and 50 from bonusPoints, which stops at 0: 30 becomes 0, 80
                                // becomes 30.
                                IqTestScreen.score = IqTestScreen.score - 50;
                                IqTestScreen.bonusPoints = IqTestScreen.bonusPoints < 50 ? 0 : IqTestScreen.bonusPoints - 50;
                                leaving = true;
                                GameCanvas.setScene(new IqTestScreen(grade, role, 2));
                                return;
                            }
                            default: {
                                // Lives are only taken below level 11; once fewer than 1 remain,
                                // the game goes to ending 0.
                                if (IqTestScreen.lives < 1) {
                                    leaving = true;
                                    GameCanvas.setScene(new EndingScreen(0, role));
                                    return;
                                }
                                break;
                            }
                        }
                        
                    }
                    setStatus(0);
                }
                break;
        }
    }

    protected final void paint(Graphics graphics) {
        if (initialized) {
            return;
        }
        graphics.drawImage(this.backgroundImage, 120, 160, 3);
        if (status != 0) {
            // The top band is as tall as two text lines plus one pixel or as one pencil, whichever
            // is larger; fontHeight 16 and a 20-pixel pencil give 33.
            int height = (LayoutConstants.fontHeight << 1) + 1;
            height = pencilImage.getHeight() > height ? pencilImage.getHeight() : height;
            int xPosition = roleImage.getWidth() + 5;
            // Answer rows begin below the band and below a question box four text lines tall.
            int startY = height + (LayoutConstants.fontHeight << 2);
            // Each answer row is tall enough for a text line and for the role image. offsetY
            // centres the text in the row as (itemHeight - fontHeight) >> 1, because subtraction
            // binds before the shift; a 24-pixel image and a 16-pixel font give 4.
            int itemHeight = LayoutConstants.fontHeight > roleImage.getHeight() ? LayoutConstants.fontHeight : roleImage.getHeight();
            int offsetY = itemHeight - LayoutConstants.fontHeight >> 1;
            int stride = pencilImage.getWidth() + 2;
            int timerBars;
            // remaining time shown as a row of pencils
            if ((timerBars = 12 - timer / 10) > 0) {
                // At timer 35 there are 12 - 3 = 9 pencils, spaced stride pixels apart from x 1
                // and anchored TOP|LEFT at y 5.
                for (int i = 0; i < timerBars; i++) {
                    graphics.drawImage(pencilImage, i * stride + 1, 5, 20);
                }
            }

            // The role image marks the selected row. Anchor 10 is VCENTER|RIGHT, so the image ends
            // at x equal to its own width and is centred on the row.
            graphics.drawImage(roleImage, xPosition - 5, startY + selectedAnswer * itemHeight + (itemHeight>>1), 10);
            graphics.setColor(0);
            // The question text fills four text lines below the band, and the scroll state it
            // returns is kept for the next frame.
            textScroll = TextUtil.drawTextLines(graphics, question.questionLines, 0, height, 240, LayoutConstants.fontHeight << 2,
                    textScroll, 0xFFFFFFFF);
            String[] options = question.options;
            for (int i = 0; i < options.length; i++) {
                graphics.drawString(options[i], xPosition, startY + i * itemHeight + offsetY, 20);
            }

            // Anchors 40 (BOTTOM|RIGHT) and 36 (BOTTOM|LEFT) place the role image and the lives
            // count side by side, meeting at xPosition on the bottom edge.
            graphics.drawImage(roleImage, xPosition, 320, 40);
            graphics.drawString(new StringBuffer().append(" X ").append(IqTestScreen.lives).toString(), xPosition, 320, 36);
        }
        // The result box covers the question. A miss below level 11, which costs a life, shows
        // subtractionImage and roleFaceImage meeting at the centre; a miss at a later level shows
        // wrongImage.
        if (status == 2) {
            UiPainter.drawDialogBox(graphics, 180, 160);
            if (lastAnswerRight) {
                graphics.drawImage(rightImage, 120, 160, 3);
            } else if (level > 10) {
                graphics.drawImage(wrongImage, 120, 160, 3);
            } else {
                graphics.drawImage(subtractionImage, 120, 160, 10);
                graphics.drawImage(roleFaceImage, 120, 160, 6);
            }
        }

        graphics.setColor(0);
        // Anchor 24 is TOP|RIGHT, so both score lines are aligned to the right edge.
        graphics.drawString(new StringBuffer().append("历史高分:").append(IqTestScreen.bestScore).toString(), 240, 0, 24);
        graphics.drawString(new StringBuffer().append("当前分数:").append(IqTestScreen.score).toString(), 240, LayoutConstants.fontHeight, 24);

        if (inSubMenu) {
            drawMenu(graphics);
        } else {
            UiPainter.drawSoftKeys(graphics, null, this.menuButtonImage);
        }
        // tick counts painted frames, and status 2 times its delay with it, so the result display
        // lasts ten paints, not ten update calls.
        tick++;
    }
    
    /**
     * Handles keys while the pause menu is open. In subState 0 it moves cursor[0] over the four
     * entries and runs the chosen action; in subState 1 it handles the help page or the leave
     * confirmation, whichever cursor[0] selected.
     */
    private void handleSubKey(int keyCode) {
        switch (subState) {
            case 0:
                switch (keyCode) {
                    case -1:
                    case 50:
                        cursor[subState] = cursor[subState] > 0 ? cursor[subState] - 1 : 0;
                        break;
                    case -2:
                    case 56:
                        // Down stops at the last entry, index 3 for four entries.
                        cursor[subState] = cursor[subState] < menuOrder.length-1?cursor[subState] + 1:menuOrder.length-1;
                        break;
                    case -5:
                    case 53:
                        switch (menuOrder[cursor[subState]]) {
                            case 0:
                                inSubMenu = false;
                                break;
                            case 1:
                                // Music follows the flag: turning it on plays /music.mid with -1
                                // as the second argument, and turning it off stops playback.
                                SoundManager.soundEnabled = !SoundManager.soundEnabled;
                                if (SoundManager.soundEnabled) {
                                    SoundManager.play("/music.mid", -1);
                                } else {
                                    SoundManager.stop();
                                }
                                break;
                            case 2:
                                subState = 1;
                                // The help page starts two text lines down and is wrapped to 240
                                // pixels; drawMenu keeps its scroll state in scrollOffset.
                                scrollOffset = LayoutConstants.fontHeight << 1;
                                helpText = TextUtil.wrapText("操作说明：\n"
                                        + "上（2）、下（8）、左方向（4）、右方向（6）键控制选择方向\n"
                                        + "OK（5）/左软键确认\n"
                                        + "右软键返回主菜单\n"
                                        + "规则说明：\n"
                                        + "闯关3题，限时12秒，答错、超时均减机会\n"
                                        + "测验5题全对加50分\n"
                                        + "期末考试5题正确率低于60%时有一次补考机会,"
                                        + "若补考3题正确率低于60%时游戏失败\n"
                                        + "分数规则：\n"
                                        + "答题根据所处阶段加相应分值：\n"
                                        + "10分/题（小学阶段）"
                                        + "、20分/题（初中、高中）、30分/题（大学）\n"
                                        + "有奖问答：\n"
                                        + "答对奖励50分，答错不扣分\n"
                                        + "有罚问答：\n"
                                        + "答对不奖励，答错扣掉50分",240);
                                break;
                            // Leaving asks for confirmation first. The yes/no row uses cursor[1],
                            // which is reset to 0 whenever the menu opens.
                            case 3:
                                subState = 1;
                                break;
                        }
                }
                
                break;
            case 1:
                // cursor[0] still holds the entry that opened this page, so it selects which
                // handler runs here.
                switch (menuOrder[cursor[0]]) {
                    case 2:
                        // The help page closes only on -7, which returns to the list.
                        if (keyCode == -7) {
                            subState = 0;
                        }
                        break;
                    case 3:
                        switch (keyCode) {
                            case -2:
                            case 56:
                                // cursor[1] moves only between 0 and 1.
                                cursor[subState] = cursor[subState] < 1 ? cursor[subState] + 1 : 1;
                                break;
                            case -1:
                            case 50:
                                cursor[subState] = cursor[subState] > 0 ? cursor[subState] - 1 : 0;
                                break;
                            case -5:
                            case 53:
                                // Row 0 leaves for MainMenuScreen; row 1 resets the row and goes
                                // back to the list.
                                if (cursor[subState] == 0) {
                                    leaving = true;
                                    GameCanvas.setScene(new MainMenuScreen());
                                } else {
                                    cursor[subState] = 0;
                                    subState = 0;
                                }
                                break;
                        }
                }
        }
    }

    /**
     * Draws either the pause list or, when subState 1 came from entry 3, the two-row confirmation,
     * in a box centred vertically. When subState 1 came from entry 2, it then draws the help page
     * over the whole screen.
     */
    private void drawMenu(Graphics graphics) {
        // The music entry's suffix is read from soundEnabled on every paint, so the label changes
        // as soon as the flag is toggled.
        String[] menuEntries = {"继续游戏", new StringBuffer().append("音乐 ").append(SoundManager.soundEnabled ? "关" : "开").toString(), "帮助", "返回主菜单"};
        if (subState == 1) {
            switch (menuOrder[cursor[0]]) {
                case 3:
                    menuEntries = new String[]{"是", "否"};
                    break;
            }
        }
        
        int menuX = 70;
        // Centres the rows vertically; subtraction binds before the shift, so four rows at
        // fontHeight 16 start at (320 - 64) >> 1 = 128.
        int menuY = 320 - LayoutConstants.fontHeight * menuEntries.length >> 1;
        // The box is one row taller than the entries it holds.
        UiPainter.drawDialogBox(graphics, 180, (menuEntries.length + 1) * LayoutConstants.fontHeight);
        graphics.setColor(0);

        for (int i = 0; i < menuEntries.length; i++) {
            graphics.drawString(menuEntries[i], menuX, menuY + i * LayoutConstants.fontHeight, 20);
        }
        
        // The pointer uses cursor[subState], so it follows cursor[1] on the confirmation and
        // cursor[0] on the list.
        graphics.drawImage(roleImage, menuX, menuY + cursor[subState] * LayoutConstants.fontHeight + (LayoutConstants.fontHeight >> 1), 10);
        
        if (subState == 1) {
            switch (menuOrder[cursor[0]]) {
                case 2:
                    // The help page shades the whole 240 by 320 screen over the list. Its white
                    // text ends one text line above the bottom, leaving room for the label in the
                    // bottom-right corner.
                    TextUtil.drawShadeBackground(graphics, 0, 0, 240, 320);
                    graphics.setColor(0xFFFFFF);
                    scrollOffset = TextUtil.drawTextLines(graphics, helpText, 0, 0, 240, 320 - LayoutConstants.fontHeight - 1,
                            scrollOffset, 0xFFFFFFFF);
                    graphics.drawString("确定", 240, 320, 40);
                    break;
            }
        }
    }
}
