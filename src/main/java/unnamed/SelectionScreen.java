/*
 * Shows the level map with the role marker and locks, lets the player move between unlocked
 * levels, and starts an IqTestScreen at the chosen level. status is the selected level, from 0 up
 * to the static maxLevel, which load refreshes from record 2 of the LY_IQTest_Save store.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionScreen extends GameScreen
{
    public static int maxLevel;
    private int roleId;
    private int[][] lockPositions;
    private Image mapImage;
    private Image lockImage;
    private Image roleImage;
    private Image backImage;

    static {
        SelectionScreen.maxLevel = 0;
    }

    public SelectionScreen(final int roleId, final int status) {
        this.roleId = roleId;
        this.setStatus(status);
    }

    protected final void load() {
        SelectionScreen.maxLevel = RecordStoreHelper.readByteRecord("LY_IQTest_Save", 2);
        final int[][] lockPositions = new int[2][4];
        // Row 0 holds x and row 1 holds y of four map spots; the spot index is 3 minus the level,
        // so level 3 sits at spot 0.
        lockPositions[0] = new int[]{125, 40, 165, 175};
        lockPositions[1] = new int[]{55, 125, 170, 290};
        this.lockPositions = lockPositions;
        try {
            this.mapImage = Image.createImage("/LevelMenu/levelMap.png");
            this.lockImage = Image.createImage("/LevelMenu/lock.png");
            this.roleImage = Image.createImage("/Public/role" + this.roleId + ".png");
            this.backImage = Image.createImage("/Public/button_back.png");
        }
        catch (IOException ex) {}
        this.initialized = false;
    }

    protected final void unload() {
        this.mapImage = null;
        this.lockImage = null;
        this.roleImage = null;
        this.backImage = null;
        this.lockPositions = null;
    }

    protected final void onKey(final int keyCode) {
        if (this.initialized) {
            return;
        }
        switch (keyCode) {
            case -7: {
                this.leaving = true;
                GameCanvas.setScene(new GenderSelectScreen());
                break;
            }
            case -5:
            case 53: {
                int mode = 0;
                // Mode 1 is chosen only when EndingScreen has set IqTestScreen.paused and this
                // level is the one after the last played stage; any other pick resets DataTables
                // first.
                if (IqTestScreen.paused && this.status == IqTestScreen.stage + 1) {
                    mode = 1;
                }
                else {
                    DataTables.reset();
                }
                this.leaving = true;
                GameCanvas.setScene(new IqTestScreen(this.status, this.roleId, mode));
                break;
            }
            case -1:
            case 50: {
                // Moving up never passes maxLevel: with maxLevel 2, level 2 stays 2.
                this.status = ((this.status < SelectionScreen.maxLevel) ? (this.status + 1) : SelectionScreen.maxLevel);
                break;
            }
            case -2:
            case 56: {
                this.status = ((this.status > 0) ? (this.status - 1) : 0);
                break;
            }
        }
    }

    protected final void update() {
        if (this.initialized) {
            return;
        }
    }

    protected final void paint(final Graphics graphics) {
        if (this.initialized) {
            return;
        }
        graphics.drawImage(this.mapImage, 120, 160, 3);
        // Locks cover the levels above maxLevel, which sit at spots 0 to 2 - maxLevel. Example:
        // maxLevel 1 gives 2 locks at spots 0 and 1, that is levels 3 and 2.
        for (int lockCount = Math.abs(SelectionScreen.maxLevel - 3), i = 0; i < lockCount; ++i) {
            graphics.drawImage(this.lockImage, this.lockPositions[0][i], this.lockPositions[1][i], 3);
        }
        // Example: status 1 puts the role at spot 2.
        final int spot = Math.abs(3 - this.status);
        graphics.drawImage(this.roleImage, this.lockPositions[0][spot], this.lockPositions[1][spot], 3);
        UiPainter.drawSoftKeys(graphics, null, this.backImage);
    }
}
