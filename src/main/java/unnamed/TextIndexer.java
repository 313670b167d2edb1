/*
 * Callback that maps a text and a starting offset to an int index.
 */
package unnamed;

public interface TextIndexer {
    int indexOf(CharSequence text, int offset);
}
