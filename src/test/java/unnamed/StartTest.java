package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the logo waits, asks about sound, plays the intro and opens the main menu. */
public class StartTest
{
    @Test
    public void logoAsksAboutSoundAndTheLeftSoftKeyTurnsItOn() {
        Host.start();
        GameRoot logo = Host.waitFor(GameRoot.class);
        // Pressed before status 1, the left soft key must leave sound off.
        Host.press(-6);
        assertFalse("the logo takes no key before it asks", SoundManager.soundEnabled);
        Host.waitUntil(() -> logo.status == 1);
        Host.press(-6);
        assertTrue(SoundManager.soundEnabled);
        assertEquals(2, logo.status);
        // With sound on, the logo sound plays first and the menu then switches to the music.
        assertEquals("/logo/sound.mp3", SoundManager.currentSound);
        Host.waitFor(MainMenuScreen.class);
        assertEquals("/music.mid", SoundManager.currentSound);
    }
}
