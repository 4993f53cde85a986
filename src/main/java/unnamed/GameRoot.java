/*
 * Plays the startup sequence: a logo screen, a prompt whose keys choose sound on or off, then a
 * short frame animation before moving to MainMenuScreen. status goes from 0 to 1 once tick passes
 * 5 and from 1 to 2 on a key; update picks the animation frames and paint draws them. tick is
 * raised in paint, so every timing here counts painted frames, measured in the animation from
 * startFrame, the tick saved at the sound choice.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRoot extends GameScreen
{
    private boolean ready;
    private boolean withIntro;
    private int startFrame;
    private Image thumbnailImage;
    private Image iconImage;
    private Image logoBgImage;
    private Image leftFrameImage;
    private Image centerFrameImage;
    private Image rightFrameImage;
    private Image[] frameImages;

    protected final void load() {
        this.ready = false;
        this.withIntro = false;
        // withIntro ends up true, which selects eight animation frames and the logo background
        // rather than three frames and the plain icon.
        this.withIntro = true;
        int i = 3;
        try {
            this.thumbnailImage = Image.createImage("/logo/gameThumbnail.png");
            if (this.withIntro) {
                i = 8;
                this.logoBgImage = Image.createImage("/logo/lhj_bg.png");
            }
            else {
                this.iconImage = Image.createImage("/logo/icon.png");
            }
            // Frames load as icon0.png upward, eight with the intro and three without; a failed
            // load stops the loop and leaves that and later entries null.
            this.frameImages = new Image[i];
            for (int j = 0; j < i; ++j) {
                this.frameImages[j] = Image.createImage("/logo/icon" + j + ".png");
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.initialized = false;
    }

    protected final void unload() {
        this.thumbnailImage = null;
        this.iconImage = null;
        this.logoBgImage = null;
        this.leftFrameImage = null;
        this.centerFrameImage = null;
        this.rightFrameImage = null;
        this.frameImages = null;
    }

    protected final void onKey(final int n) {
        // Input is ignored until load has run and cleared initialized.
        if (this.initialized) {
            return;
        }
        // Only status 1 with the intro reacts to keys; other keys leave the prompt up.
        if (this.withIntro && this.status == 1) {
            switch (n) {
                // -7 leaves sound off; -6 turns it on and plays the sound resource once, with loop
                // count 1.
                case -7: {
                    SoundManager.soundEnabled = false;
                    this.startFrame = this.tick;
                    this.setStatus(2);
                    break;
                }
                case -6: {
                    SoundManager.soundEnabled = true;
                    SoundManager.play("/logo/sound.mp3", 1);
                    this.startFrame = this.tick;
                    this.setStatus(2);
                    break;
                }
            }
        }
    }

    protected final void update() {
        if (this.initialized) {
            return;
        }
        switch (this.status) {
            case 0: {
                if (this.tick > 5) {
                    this.setStatus(1);
                }
                return;
            }
            case 2: {
                boolean done = false;
                final int elapsed = this.tick - this.startFrame;
                if (this.withIntro) {
                    // Frames after the choice: 0-4 show frames 0,1,2. Frames 5-19 rotate 3,4,5
                    // every frame. Frames 20-29 rotate only on odd frames, and even frames keep
                    // the last set. Frames 30-39 show 6,0,7, and the screen leaves after frame 39.
                    // Example: elapsed 7 gives 7%3=1, so 3,4,5.
                    if (elapsed < 5) {
                        this.leftFrameImage = this.frameImages[0];
                        this.centerFrameImage = this.frameImages[1];
                        this.rightFrameImage = this.frameImages[2];
                    }
                    else if (elapsed < 20 || (elapsed < 30 && elapsed % 2 == 1)) {
                        switch (elapsed % 3) {
                            case 0: {
                                this.leftFrameImage = this.frameImages[4];
                                this.centerFrameImage = this.frameImages[5];
                                this.rightFrameImage = this.frameImages[3];
                                break;
                            }
                            case 1: {
                                this.leftFrameImage = this.frameImages[3];
                                this.centerFrameImage = this.frameImages[4];
                                this.rightFrameImage = this.frameImages[5];
                                break;
                            }
                            case 2: {
                                this.leftFrameImage = this.frameImages[5];
                                this.centerFrameImage = this.frameImages[3];
                                this.rightFrameImage = this.frameImages[4];
                                break;
                            }
                        }
                    }
                    else if (elapsed > 29 && elapsed < 40) {
                        this.leftFrameImage = this.frameImages[6];
                        this.centerFrameImage = this.frameImages[0];
                        this.rightFrameImage = this.frameImages[7];
                    }
                    if (elapsed > 39) {
                        done = true;
                    }
                }
                else if (elapsed > 29) {
                    // Without the intro, paint shows frames 0, 1 and 2 for ten ticks each, and the
                    // screen leaves once elapsed passes 29.
                    done = true;
                }
                if (done) {
                    // Stopping sound ends the sound if it is still playing, and leaving lets
                    // setScene free these images.
                    SoundManager.stop();
                    this.leaving = true;
                    GameCanvas.setScene(new MainMenuScreen());
                    return;
                }
                break;
            }
        }
    }

    protected final void paint(final Graphics graphics) {
        TextUtil.clearScreen(graphics, 0);
        if (this.initialized) {
            return;
        }
        if (this.status != 2) {
            // The thumbnail is centred in the space above the centred icon: its top is (160 -
            // iconHeight/2 - thumbnailHeight) / 2, as the shift binds after the subtractions.
            // Example: icon height 60 and thumbnail height 40 give (160 - 30 - 40) >> 1 = 45.
            graphics.drawImage(this.thumbnailImage, 120, 160 - (this.frameImages[0].getHeight() >> 1) - this.thumbnailImage.getHeight() >> 1, 17);
            Image image = this.frameImages[0];
            if (!this.withIntro) {
                image = this.iconImage;
            }
            graphics.drawImage(image, 120, 160, 3);
        }
        switch (this.status) {
            case 1:
                if (this.withIntro) {
                    // The prompt is drawn in white three font heights above the bottom, with one
                    // label in the bottom-left and one in the bottom-right corner (anchors 36 and
                    // 40).
                    graphics.setColor(16777215);
                    graphics.drawString("\u662f\u5426\u5f00\u542f\u97f3\u6548?", 120, 320 - LayoutConstants.fontHeight * 3, 17);
                    graphics.drawString("\u662f", 0, 320, 36);
                    graphics.drawString("\u5426", 240, 320, 40);
                    break;
                }
                break;
            case 2:
                if (this.withIntro) {
                    graphics.drawImage(this.logoBgImage, 120, 160, 3);
                    // The three frames sit side by side: the left one ends at x 93, the centre one
                    // is centred at 119 and the right one starts at 146 (anchors 10, 3 and 6).
                    graphics.drawImage(this.leftFrameImage, 93, 160, 10);
                    graphics.drawImage(this.centerFrameImage, 119, 160, 3);
                    graphics.drawImage(this.rightFrameImage, 146, 160, 6);
                    break;
                }
                final int n = this.tick - this.startFrame;
                // n2 is the elapsed ticks divided by ten: elapsed 25 gives (25 - 5) / 10 = 2, so
                // frame 2; from 30 on nothing is drawn.
                final int n2 = (n - n % 10) / 10;
                if (n2 < 3) {
                    graphics.drawImage(this.frameImages[n2], 120, 160, 3);
                    break;
                }
                break;
        }
        // While initialized is set, paint returns before this line, so the clock does not start
        // until load has run.
        ++this.tick;
    }
}
