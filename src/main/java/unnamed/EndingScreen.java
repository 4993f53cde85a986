/*
 * Shows the result picture for a finished stage, or the role's finish picture, and on confirm
 * routes the player onward. status picks both the picture and the route: 1 reopens a QuizScreen on
 * the same stage, 0 returns to level selection at level 0, and 2 to 5 bank the stage before going
 * to the map at the next level. Banking raises IqTestScreen.lives, saves a new best score to
 * record 4 and the highest unlocked level to record 2 of the LY_IQTest_Save store, and sets
 * IqTestScreen.paused for SelectionScreen to read.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class EndingScreen extends GameScreen
{
    private int roleId;
    private Image bgImage;
    private Image resultImage;
    private Image finishImage;
    private Image okImage;

    public EndingScreen(final int status, final int roleId) {
        this.bgImage = null;
        this.resultImage = null;
        this.finishImage = null;
        this.okImage = null;
        this.status = status;
        this.roleId = roleId;
    }

    protected final void load() {
        try {
            // Status 5 draws only the finish picture, so the background and result picture are not
            // needed for it.
            if (this.status < 5) {
                this.bgImage = Image.createImage("/Public/PublicBG.png");
                this.resultImage = Image.createImage("/Finish/result" + this.status + ".png");
            }
            // Status 5 is reached from status 2 to 4 without a new load, so the finish picture is
            // loaded with the result.
            this.finishImage = Image.createImage("/Finish/roleFinish" + this.roleId + ".png");
            this.okImage = Image.createImage("/Public/button_ok.png");
        }
        catch (IOException ex) {}
        // Clearing initialized marks the images as loaded; GameCanvas.setScene calls load only
        // while it is true.
        this.initialized = false;
    }

    protected final void unload() {
        this.bgImage = null;
        this.resultImage = null;
        this.finishImage = null;
        this.okImage = null;
    }

    protected final void onKey(final int keyCode) {
        // nextLevel is the level after the current stage, or the last level 3 after stage 3. It
        // is used to unlock and to preselect on the map.
        final int nextLevel = IqTestScreen.stage < 3 ? IqTestScreen.stage + 1 : 3;
        switch (keyCode) {
            case -6:
            case -5: {
                switch (this.status) {
                    case 1: {
                        this.leaving = true;
                        GameCanvas.setScene(new QuizScreen(IqTestScreen.stage, this.roleId, 12, true));
                        break;
                    }
                    case 0: {
                        this.leaving = true;
                        GameCanvas.setScene(new SelectionScreen(this.roleId, 0));
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        // At stage 3 the screen switches to status 5 first, and the next confirm
                        // goes on from there to the map.
                        if (IqTestScreen.stage == 3 && this.status < 5) {
                            this.setStatus(5);
                            return;
                        }
                        // Each banked stage adds one life, capped at 10: 9 becomes 10 and 10 stays
                        // 10.
                        if (++IqTestScreen.lives > 10) {
                            IqTestScreen.lives = 10;
                        }
                        // SelectionScreen reads this flag: if the player then confirms the level
                        // right after this stage (stage + 1), it opens IqTestScreen in mode 1
                        // instead of resetting DataTables. After stage 3 nextLevel is also 3 and
                        // the map never goes past 3, so that match cannot happen there.
                        IqTestScreen.paused = true;
                        // Record 4 holds the best score as the bytes from ByteUtil.intToBytes and
                        // is only overwritten by a higher score; an exception while writing is
                        // caught and ignored.
                        if (IqTestScreen.score > RecordStoreHelper.readIntRecord("LY_IQTest_Save", 4)) {
                            try {
                                final RecordStore open = RecordStore.openRecordStore("LY_IQTest_Save", true);
                                final byte[] bytes = ByteUtil.intToBytes(IqTestScreen.score);
                                open.setRecord(4, bytes, 0, bytes.length);
                                open.closeRecordStore();
                            }
                            catch (Exception ex2) {}
                        }
                        // maxLevel only rises and never passes 3: after stage 1 with maxLevel 1 it
                        // becomes 2, while a replay of stage 0 leaves it at 1.
                        if (SelectionScreen.maxLevel < nextLevel && SelectionScreen.maxLevel < 3) {
                            SelectionScreen.maxLevel = nextLevel;
                        }
                        // Record 2 keeps the highest unlocked level as one byte and is written
                        // only when it lags behind maxLevel.
                        if (RecordStoreHelper.readByteRecord("LY_IQTest_Save", 2) < SelectionScreen.maxLevel) {
                            RecordStoreHelper.writeByteRecord("LY_IQTest_Save", 2, (byte)SelectionScreen.maxLevel);
                        }
                        // leaving lets setScene unload this screen's images before the map loads
                        // its own.
                        this.leaving = true;
                        GameCanvas.setScene(new SelectionScreen(this.roleId, nextLevel));
                        break;
                    }
                }
                break;
            }
        }
    }

    protected final void update() {
    }

    protected final void paint(final Graphics graphics) {
        Image image = null;
        if (this.status < 5) {
            graphics.drawImage(this.bgImage, 120, 160, 3);
            image = this.resultImage;
        }
        else {
            image = this.finishImage;
        }
        graphics.drawImage(image, 120, 160, 3);
        UiPainter.drawSoftKeys(graphics, this.okImage, null);
    }
}
