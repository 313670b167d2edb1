/*
 * Stores pairs of layout position and pixel offset flat in one int array: the position goes at an
 * even index and the offset at the next index. pairCount counts the stored pairs, and unused slots
 * hold -1 only when the array is first made or after a reset.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class PositionPairs {
    public int lastPosition;
    public int lastOffset;
    public int pairCount;
    public Object positions;

    public void addPosition(int position, int offset) {
        if (position < 0) {
            throw new IllegalArgumentException("Layout positions must be non-negative");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("Pixel distance must be non-negative");
        }
        // The array starts at four ints and doubles when full. Adding a third pair finds index 4
        // in a length-4 array, so it grows to 8 and the old pairs are copied over.
        int storageIndex = pairCount * 2;
        Object posStorage = positions;
        if ((int[]) posStorage == null) {
            posStorage = new int[4];
            Arrays.fill((int[]) posStorage, -1);
            positions = posStorage;
        } else if (storageIndex >= ((int[]) posStorage).length) {
            int[] old = (int[]) posStorage;
            posStorage = new int[storageIndex * 2];
            System.arraycopy(old, 0, (int[]) posStorage, 0, old.length);
            positions = posStorage;
        }
        int[] current = (int[]) posStorage;

        current[storageIndex] = position;
        storageIndex++;
        current[storageIndex] = offset;
        pairCount += 1;
    }

    /**
     * Clears the pairs by refilling the array with -1 but keeps it for reuse; neither parameter is
     * read.
     */
    public void reset(RecyclerView recyclerView, boolean needsRemoveListener) {
        pairCount = 0;
        int[] dest = (int[]) positions;
        if (dest != null) {
            Arrays.fill(dest, -1);
        }
    }
}
