/*
 * Tests the quiz's scoring and end rules on one MIDlet. Each test opens QuizScreen directly with a
 * chosen stage, level and resit flag, after unmarking the bank, and sets lives, score and
 * bonusPoints by hand. Host.answer picks the right option, or the one after it, presses OK and
 * returns the bank line that got marked. A test can then check which stage-level column the
 * question came from. Level 11 is a five-question test, level 12 the final exam or its resit, and
 * levels 13 and 14 the lottery quizzes.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the quiz and of the board's last tiles, on one running MIDlet. */
public class QuizRulesTest
{
    @BeforeClass
    public static void start() {
        Host.startToMenu();
    }

    /** Opens a quiz on a bank with no marks, as a new run from the level map has. */
    private static QuizScreen quiz(int stage, int level, boolean resit) {
        DataTables.reset();
        return Host.open(new QuizScreen(stage, 0, level, resit));
    }

    @Test
    public void aTimeOutCostsALifeAndTheLastLifeEndsTheGame() {
        IqTestScreen.lives = 2;
        QuizScreen quiz = quiz(0, 3, false);
        Host.waitUntil(() -> quiz.status == 1);
        // Setting timer to 115 lets the time run out soon; status 2 follows, with lives going from
        // 2 to 1.
        Host.set(quiz, "timer", 115);
        Host.waitUntil(() -> quiz.status == 2);
        assertEquals(1, IqTestScreen.lives);
        // A wrong answer on the last life ends on the lost-game ending.
        Host.answer(quiz, false);
        assertEquals(0, Host.waitFor(EndingScreen.class).status);
    }

    @Test
    public void theTestOfLevelElevenCostsNoLifeAndPaysFiftyForFiveRight() {
        IqTestScreen.lives = 1;
        IqTestScreen.score = 0;
        IqTestScreen.bonusPoints = 0;
        QuizScreen quiz = quiz(1, 11, false);
        // A wrong answer in the level-11 test leaves the single life in place.
        Host.answer(quiz, false);
        assertEquals(1, IqTestScreen.lives);
        for (int i = 0; i < 4; ++i) {
            Host.answer(quiz, true);
        }
        Host.waitFor(IqTestScreen.class);
        // Worked: 4 right at 20 each give 80, and the one wrong answer forfeits the 50.
        assertEquals("20 a right answer at stage 1, no bonus", 80, IqTestScreen.score);

        IqTestScreen.score = 0;
        QuizScreen allRight = quiz(3, 11, false);
        for (int i = 0; i < 5; ++i) {
            Host.answer(allRight, true);
        }
        Host.waitFor(IqTestScreen.class);
        // Worked: 5 right at 30 each give 150, and 50 for all five makes 200.
        assertEquals("30 a right answer at stage 3, and 50 for all five", 200, IqTestScreen.score);
    }

    @Test
    public void theFinalExamEndsByTheCountRightAndItsResitByTwoOfThree() {
        IqTestScreen.hasSave = true;
        IqTestScreen.score = 0;
        IqTestScreen.stage = 0;
        QuizScreen exam = quiz(0, 12, false);
        for (int i = 0; i < 5; ++i) {
            // Every exam question comes from the stage-0 column of level 12.
            assertTrue(Host.answer(exam, true).split("#")[2].equals("0-12"));
        }
        assertEquals(4, Host.waitFor(EndingScreen.class).status);
        // Worked: 5 answers at 10 give 50, then 100 for all right and 200 for no wrong answer,
        // which makes 350.
        assertEquals("50 for the answers, 100 for all right, 200 with no wrong answer", 350, IqTestScreen.score);

        exam = quiz(0, 12, false);
        Host.answer(exam, true);
        Host.answer(exam, true);
        for (int i = 0; i < 3; ++i) {
            Host.answer(exam, false);
        }
        // Two right of five ends on status 1, and OK there opens the resit as a QuizScreen with
        // isBonusLevel set.
        assertEquals(1, Host.waitFor(EndingScreen.class).status);
        Host.press(-5);
        QuizScreen resit = Host.waitFor(QuizScreen.class);
        assertTrue((Boolean)Host.get(resit, "isBonusLevel"));
        Host.answer(resit, true);
        Host.answer(resit, false);
        Host.answer(resit, false);
        // One right of three fails the resit with status 0. The resit opened below passes with two
        // of three, status 2.
        assertEquals(0, Host.waitFor(EndingScreen.class).status);

        resit = quiz(0, 12, true);
        Host.answer(resit, false);
        Host.answer(resit, true);
        Host.answer(resit, true);
        assertEquals(2, Host.waitFor(EndingScreen.class).status);
    }

    @Test
    public void rewardAndPenaltyQuizzesAskFromTheFinalExamColumn() {
        // Level 13 at stage 3 and level 14 at stage 2 each take a line from that stage's level-12
        // column.
        assertEquals("3-12", Host.answer(quiz(3, 13, false), true).split("#")[2]);
        Host.waitFor(IqTestScreen.class);
        assertEquals("2-12", Host.answer(quiz(2, 14, false), false).split("#")[2]);
        Host.waitFor(IqTestScreen.class);
    }

    @Test
    public void aRollNearTheEndStopsOnTheLastTileAndOpensTheFinalExam() {
        IqTestScreen board = Host.open(new IqTestScreen(2, 0, 0));
        Host.waitFor(IqTestScreen.class);
        // From tile 38, rolls of 2 to 8 are all cut to 2 steps. The role stops on tile 40, which
        // opens the level-12 exam as a first attempt.
        Host.set(IqTestScreen.class, "tileIndex", 38);
        Host.press(-5);
        assertEquals(40, Host.get(IqTestScreen.class, "tileIndex"));
        assertEquals(2, Host.get(board, "stepsLeft"));
        QuizScreen quiz = Host.waitFor(QuizScreen.class);
        assertEquals(12, Host.get(quiz, "level"));
        assertFalse((Boolean)Host.get(quiz, "isBonusLevel"));
    }
}
