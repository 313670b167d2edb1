/*
 * Abstract ConditionMatcher subclass that only forwards its string to the parent constructor.
 */
package unnamed;

public abstract class TextException extends ConditionMatcher {
    public TextException(String str) {
        super(str);
    }
}
