package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator chosen by kind. Kind 4 orders files by last-modified time, oldest first, so the
 * clipboard cleaner deletes the oldest files first.
 */
public final class IndexedComparator implements Comparator {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
    }
}
