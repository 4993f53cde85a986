/*
 * Drives a fresh run to the board by pressing OK on the menu, the gender pick and the level map,
 * then rolls until a quiz opens. Each roll is checked through the board's fields, read by
 * reflection. tileIndex jumps by the full roll at once. Status 1 lasts while the die spins and
 * status 2 while the role walks. A lottery tile (event above 12) needs one more OK, and may hand
 * back a board at status 0 for another roll. Any other tile must open a QuizScreen at that tile's
 * level.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Job 8: OK rolls 2, 4, 6 or 8, the die spins, the role walks, a quiz tile opens its quiz. */
public class BoardTest
{
    /**
     * Each OK takes the screen's default choice: the menu's start item, the first gender, then the
     * level the map opens on.
     */
    static IqTestScreen toBoard() {
        Host.startToMenu();
        Host.press(-5);
        Host.waitFor(GenderSelectScreen.class);
        Host.press(-5);
        Host.waitFor(SelectionScreen.class);
        Host.press(-5);
        return Host.waitFor(IqTestScreen.class);
    }

    @Test
    public void rollSpinsTheDieWalksTileByTileAndOpensTheTileQuiz() {
        IqTestScreen board = toBoard();
        int[] events = (int[])Host.get(board, "tileEvents");
        while (true) {
            int from = (Integer)Host.get(IqTestScreen.class, "tileIndex");
            Host.press(-5);
            int steps = (Integer)Host.get(board, "stepsLeft");
            assertTrue("roll " + steps, steps == 2 || steps == 4 || steps == 6 || steps == 8);
            int tile = from + steps;
            assertEquals(tile, Host.get(IqTestScreen.class, "tileIndex"));
            Set<Object> frames = new HashSet<Object>();
            while (board.status == 1) {
                frames.add(Host.get(board, "animFrame"));
                Host.sleep(30);
            }
            assertTrue("the die spins", frames.size() > 5);
            // The die stops on frame steps / 2 * 3 - 1: a roll of 4 ends on frame 5, and a roll of
            // 8 ends on frame 11.
            assertEquals("the die shows the roll", steps / 2 * 3 - 1, Host.get(board, "animFrame"));
            int[][] road = (int[][])Host.get(board, "roadPositions");
            Set<Integer> passed = new HashSet<Integer>();
            while (board.status == 2) {
                passed.add((Integer)Host.get(board, "stepsLeft"));
                Host.sleep(20);
            }
            // stepsLeft drops once per tile while status is 2, so the values sampled every 20 ms
            // should number exactly the roll.
            assertEquals("one step a tile", steps, passed.size());
            assertEquals(road[0][tile], Host.get(IqTestScreen.class, "playerX"));
            assertEquals(road[1][tile], Host.get(IqTestScreen.class, "playerY"));
            // OK at status 3 applies the lottery outcome. A board back at status 0 means no quiz
            // followed, so the loop rolls again; otherwise a reward or penalty quiz is checked
            // below.
            if (events[tile] > 12) {
                Host.waitUntil(() -> board.status == 3);
                Host.press(-5);
                if (board.status == 0) {
                    continue;
                }
            }
            QuizScreen quiz = Host.waitFor(QuizScreen.class);
            assertEquals(events[tile], Host.get(quiz, "level"));
            assertEquals(0, Host.get(quiz, "grade"));
            return;
        }
    }
}
