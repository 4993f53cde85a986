/*
 * Checks the pause path on the main menu. A host pause swaps in RestoreScene and freezes the loop,
 * so keys are dropped. After the host restarts the app, only the left soft key (-6) brings back
 * the same menu with its selection intact.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 7: a pause from the host shows RestoreScene; after resume the left soft key goes back. */
public class RestoreTest
{
    @Test
    public void pauseShowsRestoreSceneAndTheLeftSoftKeyReturns() {
        MainMenuScreen menu = Host.startToMenu();
        Host.press(-4);
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(Host.scene() instanceof RestoreScene);
        assertTrue(GameCanvas.isPaused());
        Host.press(-4);
        // Selection 1 is the value left by the -4 press made before the pause.
        assertEquals("the paused loop takes no key", 1, ((int[])Host.get(menu, "selection"))[0]);
        try {
            MIDletBridge.getMIDletAccess().startApp();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertFalse(GameCanvas.isPaused());
        Host.press(-5);
        assertTrue("only the left soft key resumes", Host.scene() instanceof RestoreScene);
        Host.press(-6);
        assertSame(menu, Host.scene());
        assertEquals(1, ((int[])Host.get(menu, "selection"))[0]);
    }
}
