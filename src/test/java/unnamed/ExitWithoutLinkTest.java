package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 6: the promo page's right soft key ends the MIDlet with no request to the host. */
public class ExitWithoutLinkTest
{
    @Test
    public void promoRightSoftKeyEndsWithoutALink() {
        Host.startToMenu();
        Host.press(-3, -5, -6, -7);
        ExitTest.waitForTheEnd();
        // Gives any late link request time to reach the host before the null check.
        Host.sleep(500);
        assertNull(Host.requestedUrl);
    }
}
