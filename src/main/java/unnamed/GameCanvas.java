/*
 * Runs the game loop on its own thread and routes input, painting and hide/show events to a single
 * current scene held in static fields. Key events only store a pending key; the loop thread hands
 * it to the scene, then calls update and a synchronous repaint, about ten times a second. setScene
 * swaps scenes, unloading the old one only if it set leaving, and remembers the last scene that is
 * not a RestoreScene so RestoreScene can return to it after the app was hidden. exit ends the
 * loop, after which exitMessage goes to MainMidlet.openUrl.
 */
package unnamed;

import com.galdanex.zldcg.midlet.MainMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable
{
    private static GameCanvas instance;
    private static GameScreen scene;
    private static GameScreen returnScene;
    private static int frameCount;
    private static String exitMessage;
    private static boolean exitRequested;
    private static boolean paused;
    private static boolean ignoreHide;
    private static boolean repaintEnabled;
    private static int pendingKey;
    private static boolean keyRepeating;
    private static boolean pointerDragging;

    static
    {
        instance = null;
        scene = null;
        returnScene = null;
        frameCount = 0;
        exitMessage = null;
        exitRequested = false;
        paused = false;
        ignoreHide = false;
        repaintEnabled = true;
        // -999 is the no-key marker that run and keyReleased test for.
        pendingKey = -999;
        keyRepeating = false;
        pointerDragging = false;
    }

    public GameCanvas(final GameScreen scene) {
        this.setFullScreenMode(true);
        GameCanvas.instance = this;
        GameCanvas.scene = scene;
        setScene(scene);
    }

    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
        while (!exitRequested) {
            // While paused, ignoring hide events, or without a scene, the loop only sleeps 100 ms
            // per pass, and the scene gets no input, updates or paints.
            if (!paused && !ignoreHide && scene != null) {
                long startTime = System.currentTimeMillis();
                // A plain press reaches the scene once and is cleared before the scene handles it,
                // so a press that comes in meanwhile waits for the next frame. After keyRepeated,
                // the same key is replayed every frame until keyReleased clears it.
                final int key = pendingKey;
                if (key != -999) {
                    if (!keyRepeating) {
                        pendingKey = -999;
                    }
                    scene.onKey(key);
                }
                scene.update();
                if (repaintEnabled) {
                    instance.repaint();
                    // serviceRepaints waits until paint has run, so a frame's painting finishes
                    // before the next onKey or update.
                    instance.serviceRepaints();
                }
                ++frameCount;
                // Aim for one frame every 100 ms
                final long frameElapsed = System.currentTimeMillis() - startTime;
                // Example: a 30 ms frame sleeps 70 ms; a 120 ms frame sleeps 1 ms, so even slow
                // frames yield the thread.
                final long sleepTime = frameElapsed < 100L ? (100L - frameElapsed) : 1L;
                try {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                continue;
            }
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
        MainMidlet.openUrl(GameCanvas.exitMessage);
    }

    protected final void paint(final Graphics graphics) {
        graphics.setFont(LayoutConstants.font);
        TextUtil.clearScreen(graphics, 0);
        GameCanvas.scene.paint(graphics);
    }

    protected final void keyPressed(final int keyCode) {
        GameCanvas.pendingKey = keyCode;
    }

    protected final void keyRepeated(final int keyCode) {
        GameCanvas.keyRepeating = true;
        GameCanvas.pendingKey = keyCode;
    }

    protected final void keyReleased(final int keyCode) {
        // A released plain press is left pending so the loop still delivers it; only a repeat is
        // cancelled here.
        if (GameCanvas.keyRepeating) {
            GameCanvas.keyRepeating = false;
            GameCanvas.pendingKey = -999;
        }
    }

    protected final void pointerPressed(final int x, final int y) {
    }

    protected final void pointerDragged(final int x, final int y) {
        GameCanvas.pointerDragging = true;
    }

    protected final void pointerReleased(final int x, final int y) {
        if (GameCanvas.pointerDragging) {
            GameCanvas.pointerDragging = false;
        }
    }

    public final void hideNotify() {
        if (SoundManager.soundEnabled) {
            SoundManager.pause();
        }
        // Sound is paused even when ignoreHide is set, but the switch to the restore screen is
        // skipped then.
        if (GameCanvas.ignoreHide) {
            return;
        }
        GameCanvas.paused = true;
        // The interrupted scene is not unloaded because its leaving flag is not set, and
        // returnScene still points at it because RestoreScene is never recorded there.
        setScene(new RestoreScene());
    }

    public final void showNotify() {
        GameCanvas.ignoreHide = false;
        GameCanvas.paused = false;
    }

    public static void setScene(final GameScreen scene) {
        // Only a scene that set leaving is unloaded and dropped before the switch; otherwise its
        // images stay loaded for a later return.
        if (GameCanvas.scene != null && GameCanvas.scene.leaving) {
            GameCanvas.scene.unload();
            GameCanvas.scene = null;
            System.gc();
        }
        if (!(scene instanceof RestoreScene)) {
            GameCanvas.returnScene = scene;
        }
        GameCanvas.scene = scene;
        // initialized true means load has not yet run; the shown scenes' load methods clear it, so
        // returning to an already loaded scene skips reloading.
        if (scene.initialized) {
            scene.load();
        }
    }

    public static void exit(final String exitMessage) {
        GameCanvas.exitRequested = true;
        GameCanvas.exitMessage = exitMessage;
    }

    public static GameScreen getReturnScene() {
        return GameCanvas.returnScene;
    }

    public static boolean isPaused() {
        return GameCanvas.paused;
    }

    public static boolean isIgnoreHide() {
        return GameCanvas.ignoreHide;
    }

    public static void setIgnoreHide(final boolean ignoreHide) {
        GameCanvas.ignoreHide = ignoreHide;
    }
}
