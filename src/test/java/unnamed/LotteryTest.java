/*
 * Forces lottery landings on a stage-0 board instead of rolling for them. land writes the tile and
 * the drawn outcome into IqTestScreen's statics, sets status 3 and presses OK. Lives, score and
 * bonusPoints are statics shared by the board and the quiz, so each step sets the values it
 * checks. A fresh board is opened before each test.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: a lottery tile shows the outcome drawn at the roll, and OK applies it. */
public class LotteryTest
{
    private static IqTestScreen board;

    @BeforeClass
    public static void start() {
        Host.startToMenu();
    }

    @Before
    public void openTheBoard() {
        Host.open(new IqTestScreen(0, 0, 2));
    }

    /** Stands the role on a lottery tile of stage 0 (8 reward, 26 penalty) with the given outcome and presses OK. */
    private static void land(int tile, int outcome) {
        board = Host.waitFor(IqTestScreen.class);
        // The chosen tile must carry event 13 (tile 8) or 14 (tile 26).
        assertEquals(tile == 8 ? 13 : 14, ((int[])Host.get(board, "tileEvents"))[tile]);
        Host.set(IqTestScreen.class, "tileIndex", tile);
        Host.set(IqTestScreen.class, "eventType", outcome);
        board.status = 3;
        // The 300 ms pause gives the game loop frames at status 3 before OK arrives.
        Host.sleep(300);
        Host.press(-5);
    }

    @Test
    public void rewardsGiveALifeUpToTenOrFiftyPointsOrTheRewardQuiz() {
        IqTestScreen.lives = 3;
        land(8, 0);
        assertEquals(4, IqTestScreen.lives);
        assertEquals(0, board.status);
        IqTestScreen.lives = 10;
        // At 10 lives the reward life is not added.
        land(8, 0);
        assertEquals(10, IqTestScreen.lives);

        IqTestScreen.lives = 3;
        IqTestScreen.score = 100;
        IqTestScreen.bonusPoints = 180;
        // Outcome 2 adds 50 to the score and to the pool: 100 gives 150, and 180 gives 230.
        // Passing 200 trades 200 for a life, which leaves 30.
        land(8, 2);
        assertEquals(150, IqTestScreen.score);
        assertEquals("200 in the pool give a life", 4, IqTestScreen.lives);
        assertEquals(30, IqTestScreen.bonusPoints);

        IqTestScreen.score = 0;
        // Outcome 1 opens the reward quiz at level 13. One right answer there pays 10, plus 50 for
        // the reward.
        land(8, 1);
        QuizScreen quiz = Host.waitFor(QuizScreen.class);
        assertEquals(13, Host.get(quiz, "level"));
        Host.answer(quiz, true);
        Host.waitFor(IqTestScreen.class);
        assertEquals("10 for the answer at stage 0 and 50 for the reward", 60, IqTestScreen.score);
    }

    @Test
    public void penaltiesTakeALifeOrFiftyPointsOrSetThePenaltyQuiz() {
        IqTestScreen.score = 100;
        IqTestScreen.bonusPoints = 30;
        // Outcome 2 on the penalty tile takes 50 from both. The score goes from 100 to 50, and the
        // pool of 30 stops at 0.
        land(26, 2);
        assertEquals(50, IqTestScreen.score);
        assertEquals(0, IqTestScreen.bonusPoints);

        IqTestScreen.score = 100;
        IqTestScreen.bonusPoints = 120;
        // Outcome 1 opens the penalty quiz at level 14. A wrong answer there takes 50 from score
        // and pool: 100 to 50 and 120 to 70.
        land(26, 1);
        QuizScreen quiz = Host.waitFor(QuizScreen.class);
        assertEquals(14, Host.get(quiz, "level"));
        IqTestScreen.lives = 2;
        Host.answer(quiz, false);
        Host.waitFor(IqTestScreen.class);
        assertEquals(50, IqTestScreen.score);
        assertEquals(70, IqTestScreen.bonusPoints);
        assertEquals("the penalty quiz costs no life", 2, IqTestScreen.lives);

        // Outcome 0 costs a life. Going from 2 to 1 returns the board to status 0, and going from
        // 1 to 0 opens the lost-game ending.
        land(26, 0);
        assertEquals(1, IqTestScreen.lives);
        assertEquals(0, board.status);
        land(26, 0);
        assertEquals(0, Host.waitFor(EndingScreen.class).status);
    }
}
