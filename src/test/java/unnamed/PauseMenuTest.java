/*
 * Opens each pause menu with the right soft key and walks its items. On the board these are
 * continue, save, music, help and back to the main menu. The quiz menu has no save item, so music
 * is its second item and back is its fourth. menuCursor[0] and cursor[0] hold the highlighted
 * item, and subState 1 is the help page. Each test leaves through the back item's yes/no prompt to
 * the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: the pause menus of the board and of the quiz. */
public class PauseMenuTest
{
    @BeforeClass
    public static void start() {
        Host.startToMenu();
    }

    private static int cursor(GameScreen screen, String field, int level) {
        return ((int[])Host.get(screen, field))[level];
    }

    @Test
    public void boardMenuContinuesSavesTogglesMusicHelpsAndGoesBack() {
        IqTestScreen board = Host.open(new IqTestScreen(1, 1, 0));
        Host.waitFor(IqTestScreen.class);
        // Set before saving, so the saved string carries 70 in field 9.
        IqTestScreen.score = 70;
        Host.press(-7);
        assertTrue((Boolean)Host.get(board, "menuOpen"));
        Host.press(-1);
        // Up from the first item stays at 0.
        assertEquals(0, cursor(board, "menuCursor", 0));
        Host.press(-5);
        assertFalse("continue closes the menu", (Boolean)Host.get(board, "menuOpen"));

        // Down then OK picks save, which writes record 1 and the |-separated state in record 3.
        // Fields 1 and 2 match the 1 and 1 this board was opened with.
        Host.press(-7, -2, -5);
        assertEquals(1, RecordStoreHelper.readByteRecord("LY_IQTest_Save", 1));
        String[] saved = TextUtil.splitString(RecordStoreHelper.readStringRecord("LY_IQTest_Save", 3), '|');
        assertEquals("1", saved[1]);
        assertEquals("1", saved[2]);
        assertEquals("70", saved[9]);

        boolean sound = SoundManager.soundEnabled;
        // With the cursor on music, each OK toggles sound and the cursor stays put.
        Host.press(-2, -5);
        assertEquals(!sound, SoundManager.soundEnabled);
        Host.press(-5);
        assertEquals(sound, SoundManager.soundEnabled);

        // KEY_NUM8 moves down to help, and KEY_NUM5 opens it as OK would.
        Host.press(56, 53);
        assertEquals(1, Host.get(board, "subState"));
        Host.press(-5);
        assertEquals("only the right soft key closes help", 1, Host.get(board, "subState"));
        Host.press(-7);
        assertEquals(0, Host.get(board, "subState"));

        // From help at 3, down three times stops at 4.
        Host.press(-2, -2, -2);
        assertEquals("down stops at the last item", 4, cursor(board, "menuCursor", 0));
        // OK on the last item opens the prompt, and down twice reaches 否. Below, OK and then OK
        // again goes back, since the prompt opens on yes.
        Host.press(-5, -2, -2, -5);
        assertEquals("否 returns to the menu", 0, Host.get(board, "subState"));
        assertSame(board, GameCanvas.getReturnScene());
        Host.press(-5, -5);
        Host.waitFor(MainMenuScreen.class);
    }

    @Test
    public void quizMenuStopsTheTimerAndHasNoSave() {
        // Unmarks the bank so the quiz finds unasked lines.
        DataTables.reset();
        QuizScreen quiz = Host.open(new QuizScreen(0, 0, 4, false));
        Host.waitUntil(() -> quiz.status == 1);
        Host.press(-7);
        assertTrue((Boolean)Host.get(quiz, "inSubMenu"));
        // timer counts up while the question is shown.
        int timer = (Integer)Host.get(quiz, "timer");
        Host.sleep(500);
        assertEquals("the timer stops under the menu", timer, Host.get(quiz, "timer"));

        boolean sound = SoundManager.soundEnabled;
        Host.press(-2, -5);
        assertEquals("the second item is music", !sound, SoundManager.soundEnabled);
        Host.press(-2, -5);
        assertEquals(1, Host.get(quiz, "subState"));
        Host.press(-7);
        // Up twice returns to continue, and its OK closes the menu.
        Host.press(-1, -1, -5);
        assertFalse((Boolean)Host.get(quiz, "inSubMenu"));
        Host.sleep(500);
        assertTrue("the timer runs again", (Integer)Host.get(quiz, "timer") > timer);

        Host.press(-7, -2, -2, -2, -2);
        assertEquals(3, cursor(quiz, "cursor", 0));
        // OK on the last item opens the prompt; one down and OK answers no, and two more OKs
        // answer yes.
        Host.press(-5, -2, -5);
        assertEquals(0, Host.get(quiz, "subState"));
        Host.press(-5, -5);
        Host.waitFor(MainMenuScreen.class);
    }
}
