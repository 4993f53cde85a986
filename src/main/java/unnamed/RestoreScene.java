/*
 * Fills the screen after the app was hidden: it shows a resume message and a corner label, and -6
 * resumes GameCanvas's return scene, restarting the current sound if sound is on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RestoreScene extends GameScreen
{
    protected final void load() {
        this.initialized = false;
    }

    protected final void unload() {
    }

    protected final void onKey(final int keyCode) {
        switch (keyCode) {
            case -6: {
                // leaving makes setScene unload this scene; the return scene is not reloaded if
                // its load already ran.
                this.leaving = true;
                if (SoundManager.soundEnabled) {
                    SoundManager.play(SoundManager.currentSound, -1);
                }
                GameCanvas.setScene(GameCanvas.getReturnScene());
                break;
            }
        }
    }

    protected final void update() {
    }

    protected final void paint(final Graphics graphics) {
        TextUtil.clearScreen(graphics, 0);
        graphics.setColor(16777215);
        graphics.drawString("\u6309\u5de6\u8f6f\u952e\u6062\u590d\u6e38\u620f", 120, 160, 65);
        graphics.drawString("\u6062\u590d", 0, 320, 36);
    }
}
