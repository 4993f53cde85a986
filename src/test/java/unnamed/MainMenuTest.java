/*
 * Runs the menu tests on one MIDlet whose state carries over from test to test, so each test moves
 * the selection back to item 0 before it ends. item reads selection[0] and shown reads
 * currentImage. Each press is therefore checked both by index and by the very image object drawn
 * for it. The keys -3 and Canvas.KEY_NUM4 move left; -4 and Canvas.KEY_NUM6 move right.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 to 4 on one running MIDlet whose sound prompt was answered "no"; each test starts and ends on the start item. */
public class MainMenuTest
{
    private static MainMenuScreen menu;

    @BeforeClass
    public static void start() {
        menu = Host.startToMenu();
        assertFalse(SoundManager.soundEnabled);
    }

    private static int item() {
        return ((int[])Host.get(menu, "selection"))[0];
    }

    private static Object shown() {
        return Host.get(menu, "currentImage");
    }

    @Test
    public void leftAndRightCycleTheSevenItemsWrappingAtBothEnds() {
        assertSame(Host.get(menu, "startImage"), shown());
        // Left from item 0 wraps to 6, the exit item, and KEY_NUM6 wraps from 6 back to 0.
        Host.press(-3);
        assertEquals(6, item());
        assertSame(Host.get(menu, "exitImage"), shown());
        Host.press(Canvas.KEY_NUM6);
        assertEquals(0, item());
        Host.press(-4);
        assertSame("no save: load shows as off", Host.get(menu, "loadOffImage"), shown());
        // Items 2 to 6 in order. Item 2 shows soundOffImage because the sound prompt was answered
        // no.
        String[] images = {"soundOffImage", "helpImage", "aboutImage", "moreGameImage", "exitImage"};
        for (int i = 0; i < images.length; ++i) {
            Host.press(Canvas.KEY_NUM6);
            assertEquals(i + 2, item());
            assertSame(Host.get(menu, images[i]), shown());
        }
        // Right from 6 wraps to 0. KEY_NUM4 then goes to 6, and right brings the selection back to
        // 0.
        Host.press(-4);
        assertEquals(0, item());
        Host.press(Canvas.KEY_NUM4);
        Host.press(-4);
        assertEquals(0, item());
    }

    @Test
    public void soundItemTurnsSoundAndMusicOnAndOff() {
        // Item 2 is sound. OK turns sound on and starts /music.mid, and KEY_NUM5 turns it off just
        // as OK does.
        Host.press(-4, -4);
        Host.press(-5);
        assertTrue(SoundManager.soundEnabled);
        assertEquals("/music.mid", SoundManager.currentSound);
        assertSame(Host.get(menu, "soundOnImage"), shown());
        Host.press(Canvas.KEY_NUM5);
        assertFalse(SoundManager.soundEnabled);
        assertSame(Host.get(menu, "soundOffImage"), shown());
        Host.press(-3, -3);
    }

    @Test
    public void helpAndAboutShowTheirTextUntilTheRightSoftKey() {
        // Right three times reaches item 3, help, and OK opens it as state 1.
        Host.press(-4, -4, -4, -5);
        assertEquals(1, Host.get(menu, "state"));
        assertEquals("操作说明：", ((String[])Host.get(menu, "helpText"))[0]);
        Host.press(-6);
        assertEquals("the left soft key does not close help", 1, Host.get(menu, "state"));
        Host.press(-7);
        assertEquals(0, Host.get(menu, "state"));
        // One more right reaches item 4, about.
        Host.press(-4, -5);
        assertEquals(1, Host.get(menu, "state"));
        assertTrue(((String[])Host.get(menu, "aboutText"))[0].length() > 0);
        Host.press(-7);
        assertEquals(0, Host.get(menu, "state"));
        // Four lefts from item 4 return to item 0.
        Host.press(-3, -3, -3, -3);
        assertEquals(0, item());
    }
}
