package unnamed;

/**
 * Holder only. answerIndex is set apart from the arrays; nothing here ties them.
 */
public final class QuestionData
{
    public String[] questionLines;
    public String[] options;
    public int answerIndex;
}
