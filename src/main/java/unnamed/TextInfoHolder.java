/*
 * Mutable holder of name, title and summary strings, each defaulting to empty.
 */
package unnamed;

public final class TextInfoHolder {
    public String name = "";
    public String title = "";
    public String summary = "";
}
