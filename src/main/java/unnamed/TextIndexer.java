package unnamed;

/**
 * Maps an offset within the given text to an index. What the index means is defined by each
 * implementation.
 */
public interface TextIndexer {
    int indexAt(CharSequence text, int offset);
}
