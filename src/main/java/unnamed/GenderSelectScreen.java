/*
 * Shows two role pictures and passes the player's choice on to the next screen. load reads the
 * images. onKey sets the inherited status to 0 (up key or 2) or to 1 (down key or 8). Each frame,
 * paint uses that status to pick which pair of role images to draw. Confirming with -5 or 5 opens
 * SelectionScreen with the current status, and -7 returns to MainMenuScreen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GenderSelectScreen extends GameScreen {
    private Image backgroundImage;
    private Image roleImage00;
    private Image roleImage01;
    private Image roleImage10;
    private Image roleImage11;
    private Image currentTopImage;
    private Image currentBottomImage;
    private Image backButtonImage;
    
    public GenderSelectScreen() {
    }

    protected final void load() {
        try {
            // If an image fails to load, the try block stops there, so that field and every later
            // one stay null.
            this.backgroundImage = Image.createImage("/Sex/bg.png");
            this.roleImage00 = Image.createImage("/Sex/role00.png");
            this.roleImage01 = Image.createImage("/Sex/role01.png");
            this.roleImage10 = Image.createImage("/Sex/role10.png");
            this.roleImage11 = Image.createImage("/Sex/role11.png");
            this.backButtonImage = Image.createImage("/Public/button_back.png");
        } catch (IOException e) {}
        // Clearing initialized lets onKey, update and paint run; while it is true, each of them
        // returns at once.
        initialized = false;
    }

    protected final void unload() {
        this.backgroundImage = null;
        this.currentTopImage = null;
        this.roleImage00 = null;
        this.roleImage01 = null;
        this.currentBottomImage = null;
        this.roleImage10 = null;
        this.roleImage11 = null;
        this.backButtonImage = null;
    }

    protected final void onKey(int keyCode) {
        if (initialized) {
            return;
        }
        switch (keyCode) {
            case -7:
                leaving = true;
                GameCanvas.setScene(new MainMenuScreen());
                break;
            case -5:
            // 50, 53 and 56 are the key codes for the digits 2, 5 and 8, so each action has a
            // device key and a number key.
            case 53:
                leaving = true;
                GameCanvas.setScene(new SelectionScreen(status, 0));
                return;
            case -2:
            case 56:
                status = 1;
                break;
            case -1:
            case 50:
                status = 0;
                break;
            default:
                return;
        }
    }

    protected final void update() {
        if (initialized) {
            return;
        }
    }

    protected final void paint(Graphics graphics) {
        if (initialized) {
            return;
        }
        // Anchor 3 is HCENTER|VCENTER, so the background is centred on (120, 160), the middle of a
        // 240 by 320 screen.
        graphics.drawImage(this.backgroundImage, 120, 160, 3);

        // Status 0 puts role00 above role11 and status 1 puts role01 above role10; any other value
        // keeps the pair chosen by the previous paint.
        switch (status) {
            case 0:
                this.currentTopImage = this.roleImage00;
                this.currentBottomImage = this.roleImage11;
                break;
            case 1:
                this.currentTopImage = this.roleImage01;
                this.currentBottomImage = this.roleImage10;
                break;
        }
        // Both pictures are centred on x 75 and sit 70 pixels apart vertically.
        graphics.drawImage(this.currentTopImage, 75, 157, Graphics.HCENTER|Graphics.VCENTER);

        graphics.drawImage(this.currentBottomImage, 75, 227, Graphics.HCENTER|Graphics.VCENTER);

        UiPainter.drawSoftKeys(graphics, null, this.backButtonImage);
    }
}
