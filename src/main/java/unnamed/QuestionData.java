package unnamed;

/**
 * Holder only. count is set apart from the arrays; nothing here ties them.
 */
public final class QuestionData
{
    public String[] names;
    public String[] descriptions;
    public int count;
}
