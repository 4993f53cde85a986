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
     * ends just before questionRanges[stage + 1][level - 1]. The bank runs by level, then by stage:
     * 8 lines for each stage in levels 1 to 11, 12 for each stage in level 12.
     */
    public static final int[][] questionRanges = {
        {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352},
        {8, 40, 72, 104, 136, 168, 200, 232, 264, 296, 328, 364},
        {16, 48, 80, 112, 144, 176, 208, 240, 272, 304, 336, 376},
        {24, 56, 88, 120, 152, 184, 216, 248, 280, 312, 344, 388},
        {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 400}
    };
    private static Vector questions;

    public static Vector getQuestions() {
        if (questions == null) {
            questions = new Vector();
            try {
                InputStream in = DataTables.class.getResourceAsStream("/questions.txt");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                String[] lines = TextUtil.splitString(new String(out.toByteArray(), "UTF-8"), '\n');
                for (int i = 0; i < lines.length; ++i) {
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
            lines.setElementAt("0".concat(((String)lines.elementAt(i)).substring(1)), i);
        }
    }
}
