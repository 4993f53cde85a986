/*
 * Plays from the board into a quiz and checks its rules. Rolls repeat from the first tile until
 * one opens a quiz. The test then reads the quiz's level and question, moves the answer mark, and
 * answers right, wrong, right, right. Each right answer adds ten points, the wrong one costs a
 * life, and the third right answer returns to the board.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 9: a quiz opened from the board asks its stage and level, scores, costs lives, returns. */
public class QuizTest
{
    @Test
    public void quizAsksItsLevelScoresRightAnswersAndReturnsAfterThree() {
        BoardTest.toBoard();
        QuizScreen quiz = null;
        while (quiz == null) {
            IqTestScreen board = Host.waitFor(IqTestScreen.class);
            // Each roll starts from the first tile, whose reach (tiles 2 to 8) holds ordinary levels
            // and the reward lottery.
            Host.set(IqTestScreen.class, "tileIndex", 0);
            Host.press(-5);
            // Events above 12 open no quiz at once: after the board reaches status 3, OK is
            // pressed, and any quiz that follows is answered right so the loop can roll again.
            if (((int[])Host.get(board, "tileEvents"))[(Integer)Host.get(IqTestScreen.class, "tileIndex")] > 12) {
                Host.waitUntil(() -> board.status == 3);
                Host.press(-5);
                if (GameCanvas.getReturnScene() instanceof QuizScreen) {
                    Host.answer((QuizScreen)GameCanvas.getReturnScene(), true);
                }
            } else {
                quiz = Host.waitFor(QuizScreen.class);
            }
        }
        // Score and lives are read before the first answer so the later sums of plus 10 and plus
        // 30 count this quiz alone.
        int score = IqTestScreen.score;
        int level = (Integer)Host.get(quiz, "level");
        Host.waitUntil(() -> GameCanvas.getReturnScene().status == 1);
        QuestionData question = (QuestionData)Host.get(quiz, "question");
        assertTrue(question.options.length >= 2 && question.options.length <= 4);
        int timer = (Integer)Host.get(quiz, "timer");
        Host.press(-2);
        assertEquals(1, Host.get(quiz, "selectedAnswer"));
        Host.press(-1, -1);
        assertEquals("the mark stops at the first option", 0, Host.get(quiz, "selectedAnswer"));
        assertTrue("the pencil timer runs", (Integer)Host.get(quiz, "timer") > timer);

        int lives = IqTestScreen.lives;
        String line = Host.answer(quiz, true);
        assertEquals("0-" + level, line.split("#")[2]);
        assertEquals(2, quiz.status);
        assertTrue((Boolean)Host.get(quiz, "lastAnswerRight"));
        Host.waitUntil(() -> IqTestScreen.score == score + 10);
        // Wrong answers do not count toward the three, so two more right answers end the quiz.
        Host.answer(quiz, false);
        assertEquals(lives - 1, IqTestScreen.lives);
        assertFalse((Boolean)Host.get(quiz, "lastAnswerRight"));
        Host.answer(quiz, true);
        Host.answer(quiz, true);
        assertSame(quiz, GameCanvas.getReturnScene());
        Host.waitFor(IqTestScreen.class);
        assertEquals(score + 30, IqTestScreen.score);
        assertEquals(lives - 1, IqTestScreen.lives);
    }
}
