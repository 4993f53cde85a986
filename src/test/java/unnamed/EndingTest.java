/*
 * Plays the stage-end screen on one MIDlet. Before each EndingScreen is opened, the test sets
 * IqTestScreen's static stage, lives and score by hand. It then reads the store LY_IQTest_Save
 * back through RecordStoreHelper. Record 4 holds the best score and record 2 the highest unlocked
 * stage. A map's status is the stage it opens on.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 13: a passed stage adds a life, keeps the best score, unlocks the next stage and opens the map on it. */
public class EndingTest
{
    private static final String STORE = "LY_IQTest_Save";

    @BeforeClass
    public static void start() {
        Host.startToMenu();
    }

    @Test
    public void passesKeepTheBestScoreUnlockTheNextStagesAndEndOnTheFinishPicture() {
        // Starting 500 above the stored best makes this pass a new best, whatever earlier runs
        // left in the store.
        int best = RecordStoreHelper.readIntRecord(STORE, 4) + 500;
        IqTestScreen.stage = 1;
        IqTestScreen.lives = 10;
        IqTestScreen.score = best;
        Host.open(new EndingScreen(3, 1));
        Host.press(-5);
        SelectionScreen map = Host.waitFor(SelectionScreen.class);
        // The pass adds a life, but lives are capped at 10.
        assertEquals(10, IqTestScreen.lives);
        assertEquals(best, RecordStoreHelper.readIntRecord(STORE, 4));
        assertEquals(2, RecordStoreHelper.readByteRecord(STORE, 2));
        assertEquals(2, map.status);
        assertEquals(1, Host.get(map, "roleId"));

        IqTestScreen.stage = 2;
        IqTestScreen.lives = 3;
        IqTestScreen.score = best - 100;
        Host.open(new EndingScreen(2, 1));
        // The left soft key leaves this ending just as OK does.
        Host.press(-6);
        map = Host.waitFor(SelectionScreen.class);
        // The 3 lives set above plus the pass's life give 4.
        assertEquals(4, IqTestScreen.lives);
        assertEquals("a lower score leaves the best", best, RecordStoreHelper.readIntRecord(STORE, 4));
        assertEquals(3, RecordStoreHelper.readByteRecord(STORE, 2));
        assertEquals(3, map.status);
        Host.press(-5);
        Host.waitFor(IqTestScreen.class);
        assertEquals(3, IqTestScreen.stage);
        assertEquals("a new stage keeps the lives and score", best - 100, IqTestScreen.score);
        assertEquals(best, IqTestScreen.bestScore);

        // The last stage shows the role's finish picture, then the map on the last level.
        IqTestScreen.stage = 3;
        // Adding 100 to the stored best makes the last pass a new best as well.
        IqTestScreen.score = RecordStoreHelper.readIntRecord(STORE, 4) + 100;
        EndingScreen ending = Host.open(new EndingScreen(4, 0));
        Host.press(-5);
        // Status 5 is the finish picture. The screen stays current until a second OK, then opens
        // the map.
        assertEquals(5, ending.status);
        assertNotNull("the role's finish picture", Host.get(ending, "finishImage"));
        Host.sleep(300);
        assertSame(ending, GameCanvas.getReturnScene());
        Host.press(-5);
        map = Host.waitFor(SelectionScreen.class);
        // After the last stage the map opens on stage 3, and the board it opens stays at stage 3.
        assertEquals(3, map.status);
        assertEquals(IqTestScreen.score, RecordStoreHelper.readIntRecord(STORE, 4));
        Host.press(-5);
        Host.waitFor(IqTestScreen.class);
        assertEquals(3, IqTestScreen.stage);
    }

    @Test
    public void aLostGameReturnsToTheMapAtTheFirstStage() {
        // Status 0 is the lost game. OK from it opens the map at stage 0.
        Host.open(new EndingScreen(0, 1));
        Host.press(-5);
        assertEquals(0, Host.waitFor(SelectionScreen.class).status);
    }
}
