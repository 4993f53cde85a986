/*
 * Checks the question bank against questionRanges inside a running MIDlet, so the resource loads
 * as the game loads it. One test reads every line of every range for its stage-level field and
 * answer index. Another opens each stage's board and counts its tiles per level to size each
 * range. A third marks lines and checks that reset clears them in the same Vector.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The question bank and the ranges that QuizScreen reads it by. */
public class DataTablesTest
{
    @BeforeClass
    public static void start() {
        Host.start();
    }

    @Test
    public void eachRangeHoldsJustItsStageAndLevelFromTheFirstLineToTheLast() {
        Vector lines = DataTables.getQuestions();
        assertEquals(0, DataTables.questionRanges[0][0]);
        // Row 4 only closes the stage-3 ranges, so its last entry must equal the bank's line
        // count.
        assertEquals(lines.size(), DataTables.questionRanges[4][11]);
        for (int column = 0; column < 12; ++column) {
            for (int stage = 0; stage < 4; ++stage) {
                int first = DataTables.questionRanges[stage][column];
                int last = DataTables.questionRanges[stage + 1][column] - 1;
                // Columns 0 to 10 are levels 1 to 11 and need at least 8 lines; column 11, the
                // final exam, needs 12.
                assertTrue(last - first + 1 >= (column < 11 ? 8 : 12));
                for (int i = first; i <= last; ++i) {
                    String[] fields = ((String)lines.elementAt(i)).split("#");
                    // Field 2 reads stage-level, such as 2-5 for stage 2 and column 4.
                    assertEquals(stage + "-" + (column + 1), fields[2]);
                    int answer = Integer.parseInt(fields[5]);
                    // Field 5 is a zero-based index into the |-separated options of field 4.
                    assertTrue(answer < fields[4].split("\\|").length);
                }
            }
        }
    }

    /** A range that runs out freezes the quiz, so each must outlast every landing on its board. */
    @Test
    public void eachRangeHoldsEnoughLinesForEveryLandingOnItsStageBoard() {
        for (int stage = 0; stage < 4; ++stage) {
            // The board is opened only to read the tileEvents it lays out. A cleared initialized
            // flag means that layout exists.
            IqTestScreen board = Host.open(new IqTestScreen(stage, 0, 2));
            Host.waitUntil(() -> !board.initialized);
            int[] tiles = new int[12];
            for (int event : (int[])Host.get(board, "tileEvents")) {
                if (event > 0 && event < 12) {
                    tiles[event]++;
                }
            }
            for (int level = 1; level < 12; ++level) {
                int size = DataTables.questionRanges[stage + 1][level - 1] - DataTables.questionRanges[stage][level - 1];
                // Worked: 4 tiles of level 3 need 3 * 4 + 10 = 22 lines, 2 tiles of level 11 need
                // 5 * 2 + 10 = 20, and a level with no tile needs 8.
                int needed = tiles[level] == 0 ? 8 : (level < 11 ? 3 : 5) * tiles[level] + 10;
                assertTrue("stage " + stage + " level " + level + ": " + size, size >= needed);
            }
        }
    }

    @Test
    public void resetUnmarksEveryAskedLine() {
        Vector lines = DataTables.getQuestions();
        String first = (String)lines.elementAt(0);
        // Marks two lines as asked, setting their first character to 1 as QuizScreen does.
        lines.setElementAt("1" + first.substring(1), 0);
        lines.setElementAt("1" + ((String)lines.elementAt(399)).substring(1), 399);
        DataTables.reset();
        // reset rewrites the shared Vector in place, so the bank is not loaded again.
        assertSame(lines, DataTables.getQuestions());
        for (Object line : lines) {
            assertTrue(((String)line).startsWith("0#"));
        }
        assertEquals(first, lines.elementAt(0));
    }
}
