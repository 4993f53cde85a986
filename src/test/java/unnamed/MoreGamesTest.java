package unnamed;

import org.junit.Test;

/** Job 6: more games hands its link to the host and ends the MIDlet. */
public class MoreGamesTest
{
    @Test
    public void moreGamesHandsItsLinkAndEnds() {
        Host.startToMenu();
        // Two lefts from start reach more games, the sixth item.
        Host.press(-3, -3, -5);
        ExitTest.waitForTheEnd();
        Host.waitUntil(() -> "http://games.example/gamecms/go/jpgd".equals(Host.requestedUrl));
    }
}
