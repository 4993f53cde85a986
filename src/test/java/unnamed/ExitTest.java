package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.galdanex.zldcg.midlet.MainMidlet;

/** Job 6: the exit prompt, the promo page and its link handed to the host, then the MIDlet ends. */
public class ExitTest
{
    /**
     * Once the MIDlet ends, MicroEmulator's current MIDlet is no longer MainMidlet.
     */
    static void waitForTheEnd() {
        Host.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet));
    }

    @Test
    public void exitAsksThenThePromoPageHandsItsLinkAndEnds() {
        MainMenuScreen menu = Host.startToMenu();
        // Left from the start item wraps to exit, the seventh item.
        Host.press(-3, -5);
        assertEquals(1, Host.get(menu, "state"));
        Host.press(-7);
        assertEquals("no: back to the menu", 0, Host.get(menu, "state"));
        // OK asks again; the left soft key answers yes and opens the promo page.
        Host.press(-5, -6);
        assertEquals(2, Host.get(menu, "state"));
        Host.press(-6);
        waitForTheEnd();
        Host.waitUntil(() -> "http://games.example/gamecms/go/jpgd".equals(Host.requestedUrl));
    }
}
