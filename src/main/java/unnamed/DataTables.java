package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * The question bank, read once from /questions.txt and shared by every quiz. Each line is
 * 0#number#stage-level#question#option|option|...#index of the right option; QuizScreen marks an
 * asked line by turning its first character to 1.
 */
public final class DataTables
{
    /**
     * questionRanges[stage][level - 1] is the first line for that stage and level, and the range
     * ends just before questionRanges[stage + 1][level - 1]. The bank runs by level, then by stage.
     * A range holds enough lines for every landing on its stage's board: 3 for each tile of levels
     * 1 to 10 and 5 for each tile of level 11, plus 10 for the questions that wrong answers add (8
     * lines where the board has no tile of that level), and 12 for each stage in level 12.
     */
    public static final int[][] questionRanges = {
        {0, 70, 131, 192, 250, 300, 353, 403, 459, 512, 573, 648},
        {19, 92, 147, 208, 266, 308, 361, 411, 467, 528, 593, 660},
        {35, 105, 163, 221, 279, 324, 374, 427, 483, 541, 613, 672},
        {51, 118, 176, 234, 287, 340, 387, 443, 499, 560, 633, 684},
        {70, 131, 192, 250, 300, 353, 403, 459, 512, 573, 648, 696}
    };
    /**
     * Loaded by the first getQuestions call and never replaced, so reset and the asked marks act
     * on this one shared Vector.
     */
    private static Vector questions;

    public static Vector getQuestions() {
        if (questions == null) {
            questions = new Vector();
            try {
                InputStream in = DataTables.class.getResourceAsStream("/questions.txt");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                // The whole file is decoded at once, so a UTF-8 character split across two
                // 1024-byte reads stays whole.
                String[] lines = TextUtil.splitString(new String(out.toByteArray(), "UTF-8"), '\n');
                for (int i = 0; i < lines.length; ++i) {
                    // Empty lines, such as one after a final newline, add no entry to the bank.
                    if (lines[i].length() > 0) {
                        questions.addElement(lines[i]);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return questions;
    }

    /**
     * Unmarks every line, so a new run can ask each question again.
     */
    public static void reset() {
        Vector lines = getQuestions();
        for (int i = 0; i < lines.size(); ++i) {
            // Only the first character, the asked mark, changes; the rest of the line stays as it
            // was.
            lines.setElementAt("0".concat(((String)lines.elementAt(i)).substring(1)), i);
        }
    }
}
