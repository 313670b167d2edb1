/*
 * Decides whether text at a position matches by delegating to a TextIndexer held as the matcher,
 * or to the subclass's matchFallback when there is none.
 */
package unnamed;

public abstract class ConditionMatcher
{
    public final Object matcher;

    public ConditionMatcher(String pattern)
    {
        this.matcher = pattern;
    }

    public ConditionMatcher(FirstStrongDirection string)
    {
        this.matcher = string;
    }

    public abstract boolean matchFallback();

    public final boolean matches(CharSequence s, int pos)
    {
        // check the parameters
        if (s == null || pos < 0 || s.length() - pos < 0)
        {
            throw new IllegalArgumentException();
        }

        // no matcher (or a pattern string, which has no indexer), use the fallback
        if (!(matcher instanceof TextIndexer))
        {
            return matchFallback();
        }

        // An indexer result of 0 means match, 1 means no match, and any other value defers to
        // matchFallback.
        switch (((TextIndexer) matcher).indexOf(s, pos))
        {
            case 1:
                return false;
            case 0:
                return true;
            default:
                return matchFallback();
        }
    }
}
