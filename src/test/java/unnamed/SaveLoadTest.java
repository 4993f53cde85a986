/*
 * Checks saving from the board and loading from the main menu. With no save, the load item shows
 * its off image and OK stays on the menu. A new game is started, and the board's position, lives,
 * score and bonus are set by hand. A key sequence then saves and returns to the menu, the statics
 * are reset to other values, and loading must bring back every saved value.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: the main menu's load item, off without a save and on after one, opens the board as saved. */
public class SaveLoadTest
{
    @Test
    public void loadIsOffWithoutASaveAndRestoresTheSavedBoard() {
        MainMenuScreen menu = Host.startToMenu();
        Host.press(-4);
        assertSame(Host.get(menu, "loadOffImage"), Host.get(menu, "currentImage"));
        Host.press(-5);
        assertSame("OK does nothing without a save", menu, GameCanvas.getReturnScene());

        Host.press(-3, -5);
        Host.waitFor(GenderSelectScreen.class);
        Host.press(-2, -5);
        Host.waitFor(SelectionScreen.class);
        Host.press(-5);
        Host.waitFor(IqTestScreen.class);
        Host.set(IqTestScreen.class, "tileIndex", 14);
        Host.set(IqTestScreen.class, "playerX", 170);
        Host.set(IqTestScreen.class, "playerY", 120);
        IqTestScreen.lives = 6;
        IqTestScreen.score = 230;
        IqTestScreen.bonusPoints = 30;
        Host.press(-7, -2, -5, -2, -2, -2, -5, -5);
        menu = Host.waitFor(MainMenuScreen.class);

        // These resets make the later asserts prove the values came from the save, not from
        // statics left over from the game.
        IqTestScreen.lives = 3;
        IqTestScreen.score = 0;
        IqTestScreen.bonusPoints = 0;
        Host.press(-4);
        assertSame(Host.get(menu, "loadOnImage"), Host.get(menu, "currentImage"));
        Host.press(-5);
        IqTestScreen board = Host.waitFor(IqTestScreen.class);
        assertEquals(0, IqTestScreen.stage);
        assertEquals(1, Host.get(board, "roleIndex"));
        assertEquals(14, Host.get(IqTestScreen.class, "tileIndex"));
        assertEquals(170, Host.get(IqTestScreen.class, "playerX"));
        assertEquals(120, Host.get(IqTestScreen.class, "playerY"));
        assertEquals(6, IqTestScreen.lives);
        assertEquals(230, IqTestScreen.score);
        assertEquals(30, IqTestScreen.bonusPoints);
    }
}
