/*
 * Walks the start of a run. The menu opens the gender pick and the right soft key backs out of it.
 * Down and up move its cursor, and the map it opens is held to the stage that record 2 of the save
 * store unlocks. The run ends on the board at stage 1.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 5: start game, gender pick, level map held to the unlocked level, then the board. */
public class GenderAndMapTest
{
    @Test
    public void genderPickOpensTheMapWhichOpensTheBoardAtTheChosenLevel() {
        Host.startToMenu();
        Host.press(-5);
        GenderSelectScreen gender = Host.waitFor(GenderSelectScreen.class);
        Host.press(-7);
        Host.waitFor(MainMenuScreen.class);
        Host.press(-5);
        gender = Host.waitFor(GenderSelectScreen.class);
        // Down twice leaves the cursor at 1, and up twice leaves it at 0.
        Host.press(-2, -2);
        assertEquals(1, gender.status);
        Host.press(-1, -1);
        assertEquals(0, gender.status);
        // 56 is Canvas.KEY_NUM8. After it, OK opens the map with roleId 1.
        Host.press(56, -5);
        SelectionScreen map = Host.waitFor(SelectionScreen.class);
        assertEquals(1, Host.get(map, "roleId"));
        Host.press(-7);
        Host.waitFor(GenderSelectScreen.class);

        // Unlocks stage 2 in the store before the map reopens, which reads it into maxLevel.
        RecordStoreHelper.writeByteRecord("LY_IQTest_Save", 2, (byte)2);
        Host.press(-5);
        map = Host.waitFor(SelectionScreen.class);
        assertEquals(2, SelectionScreen.maxLevel);
        Host.press(-1, -1, 50);
        assertEquals("up stops at the unlocked level", 2, map.status);
        Host.press(-2, -2, 56);
        assertEquals(0, map.status);
        // Up from 0, then 53 (Canvas.KEY_NUM5), opens the board at stage 1.
        Host.press(-1, 53);
        IqTestScreen board = Host.waitFor(IqTestScreen.class);
        assertEquals(1, IqTestScreen.stage);
        assertEquals(0, Host.get(board, "roleIndex"));
    }
}
