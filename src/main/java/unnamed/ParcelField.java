/*
 * Reads and writes length-prefixed fields in an android Parcel between startPosition and
 * endPosition. Each field starts with an int holding its total size, followed by an int field id.
 * beginField writes a zero placeholder for the size and fills in the previous field's size when
 * the next field begins; seekField walks these headers forward by size. createChild opens a nested
 * reader at the parcel's current position that shares the three caches and indents the prefix by
 * two spaces.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelField extends ParcelStructBase {
    public int currentFieldId;
    public final Parcel parcel;
    public int lastFieldId;
    public final String prefix;
    public final SparseIntArray offsets;
    public final int endPosition;
    public int position;
    public final int startPosition;

    public ParcelField(Parcel parcel) {
        // The default reader spans from the parcel's current position to its data size, with an
        // empty prefix and fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new RefMap(), new RefMap(), new RefMap());
    }

    public ParcelField(Parcel parcel, int startPosition, int endPosition, String prefix, RefMap map1, RefMap map2, RefMap map3) {
        super(map1, map2, map3);
        this.offsets = new SparseIntArray();
        // -1 means no field has been begun or read yet, and beginField skips the size fill-in
        // while lastFieldId is negative.
        this.lastFieldId = -1;
        this.currentFieldId = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    @Override
    public final ParcelField createChild() {
        Parcel parcel = this.parcel;
        int dataPos = parcel.dataPosition();
        int pos = this.position;
        // If this reader has not advanced yet, the child keeps the parent's end; otherwise the
        // child ends at this reader's current position.
        int end = (pos == startPosition) ? endPosition : pos;

        StringBuilder sb = new StringBuilder();
        String childPrefix = StringUtils.concat(sb, prefix, "  ");

        return new ParcelField(parcel, dataPos, end, childPrefix, readCache, writeCache, parcelizerCache);
    }

    @Override
    public final boolean seekField(int targetFieldId) {
        while (true) {
            if (position >= endPosition) {
                return currentFieldId == targetFieldId;
            }

            if (currentFieldId == targetFieldId) {
                return true;
            }

            String currentStr = String.valueOf(currentFieldId);
            String targetStr = String.valueOf(targetFieldId);

            // Ids are compared as decimal strings, not numbers. Looking for 10 while at field 9
            // stops at once, since "9" sorts after "10". Looking for 9 while at field 10 keeps
            // scanning.
            int cmp = currentStr.compareTo(targetStr);
            if (cmp > 0) {
                return false;
            }

            int pos = position;
            Parcel p = this.parcel;

            // Each step jumps to the next header, reads its size and id, and advances position by
            // that size, which covers the two header ints as well as the payload.
            p.setDataPosition(pos);
            int size = p.readInt();
            int fieldId = p.readInt();

            currentFieldId = fieldId;
            position += size;
        }
    }

    @Override
    public final void beginField(int fieldId) {
        int lastId = lastFieldId;

        SparseIntArray offsets = this.offsets;
        Parcel parcel = this.parcel;

        if (lastId >= 0) {
            int startPos = offsets.get(lastId);
            int endPos = parcel.dataPosition();

            // Write field size at startPos
            parcel.setDataPosition(startPos);
            // The stored size runs from the previous field's size slot to the current write
            // position, so it includes that field's header.
            parcel.writeInt(endPos - startPos);
            parcel.setDataPosition(endPos);
        }

        lastFieldId = fieldId;

        int pos = parcel.dataPosition();
        offsets.put(fieldId, pos);

        // Zero is a placeholder that the next beginField call overwrites with the real size.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
