/*
 * Works out, for an item position and a span count, the position's remainder within its group
 * (position % spanCount) and how many full groups come before it. Either result can be memoized
 * per position in two SparseIntArrays. When counts are cached, computeCount resumes from the
 * nearest cached position below the target and uses cachedModulo for that position. The caches
 * exist only when the constructor gets mode 1, so moduloCached and countCached may be set to true
 * only then.
 */
package unnamed;

import android.util.SparseIntArray;

public final class WrapIndexCache {
   public Object moduloCache;
   public Object countCache;
   public boolean moduloCached;
   public boolean countCached;

   public WrapIndexCache(int mode) {
      if (mode == 1) {
         this.moduloCache = new SparseIntArray();
         this.countCache = new SparseIntArray();
         this.moduloCached = false;
         this.countCached = false;
      }

   }

   public final int cachedCount(int position, int spanCount) {
      int count;
      if (!this.countCached) {
         count = this.computeCount(position, spanCount);
      } else {
         // -1 marks a missing entry; a computed count is stored, so the next call for the same
         // position is a lookup.
         count = ((SparseIntArray)this.countCache).get(position, -1);
         if (count == -1) {
            count = this.computeCount(position, spanCount);
            ((SparseIntArray)this.countCache).put(position, count);
         }
      }

      return count;
   }

   public final int cachedModulo(int position, int spanCount) {
      int remainder;
      if (!this.moduloCached) {
         // For example, position 7 with spanCount 3 gives 1; a spanCount of 0 throws
         // ArithmeticException.
         remainder = position % spanCount;
      } else {
         remainder = ((SparseIntArray)this.moduloCache).get(position, -1);
         if (remainder == -1) {
            remainder = position % spanCount;
            ((SparseIntArray)this.moduloCache).put(position, remainder);
         }
      }

      return remainder;
   }

   public final int computeCount(int position, int spanCount) {
      int count;
      int start;
      int span;
      if (this.countCached) {
         SparseIntArray cache = (SparseIntArray)this.countCache;
         // find the index of the first cached key that is not below position
         int high = cache.size() - 1;
         int low = 0;
         while (low <= high) {
            // + binds before >>>, so this is (low + high) >>> 1, an unsigned halving that stays
            // non-negative even if the sum overflows.
            int mid = low + high >>> 1;
            if (cache.keyAt(mid) < position) {
               low = mid + 1;
               continue;
            }
            high = mid - 1;
         }

         // the closest cached key below position, if any
         int index = low - 1;
         int cachedKey;
         if (index >= 0 && index < cache.size()) {
            cachedKey = cache.keyAt(index);
         } else {
            cachedKey = -1;
         }

         // Resumes just after the cached key, from its count plus the span its own item filled.
         // With spanCount 3, key 4 cached with count 1 and position 7: span = 4 % 3 + 1 = 2, then
         // indices 5 and 6 bring count to 2 and span to 1, and 2 is returned.
         if (cachedKey != -1) {
            count = ((SparseIntArray)this.countCache).get(cachedKey);
            start = cachedKey + 1;
            span = this.cachedModulo(cachedKey, spanCount) + 1;
            if (span == spanCount) {
               ++count;
               span = 0;
            }
         } else {
            span = 0;
            count = 0;
            start = 0;
         }
      } else {
         span = 0;
         count = 0;
         start = 0;
      }

      // Each earlier index takes one span, and filling spanCount spans closes a group and resets
      // span.
      for (; start < position; ++start) {
         if (++span == spanCount) {
            ++count;
            span = 0;
         } else if (span > spanCount) {
            ++count;
            span = 1;
         }
      }

      // The item at position itself needs one more span; if that does not fit within spanCount, it
      // counts as opening the next group.
      return span + 1 > spanCount ? count + 1 : count;
   }

   /**
    * Only the modulo cache is cleared; entries in countCache remain.
    */
   public final void clearModuloCache() {
      if (this.moduloCache != null) {
         ((SparseIntArray)this.moduloCache).clear();
      }
   }
}
