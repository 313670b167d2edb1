/*
 * Parcelable snapshot of ids, flags and a list of items. writeToParcel and the Parcel constructor
 * must keep the same field order: sessionId, sourceId, idCount, idList, extraCount, extraList,
 * foldable, flippable, foreground, items. Reordering either side shifts every later read. The copy
 * constructor assigns field values, so both objects share the same arrays and list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableState implements Parcelable {

    public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelableCreators(9);

    public int sessionId;
    public int sourceId;
    public int idCount;
    public int[] idList;
    public int extraCount;
    public int[] extraList;
    public boolean foreground;
    public boolean flippable;
    public List items;
    public boolean foldable;

    @Override
    public final int describeContents() {
        return 0;
    }

    public ParcelableState() {
    }

    public ParcelableState(Parcel source) {
        this.sessionId = source.readInt();
        this.sourceId = source.readInt();
        // An array follows its count only when the count is positive; otherwise the field stays
        // null. readIntArray requires the stored length to match the new int[len2], so idCount
        // must equal idList.length: idCount 3 with {4, 5, 6} reads back, while a mismatch fails.
        int len2 = source.readInt();
        this.idCount = len2;
        if (len2 > 0) {
            this.idList = new int[len2];
            source.readIntArray(this.idList);
        }
        int len3 = source.readInt();
        this.extraCount = len3;
        if (len3 > 0) {
            this.extraList = new int[len3];
            source.readIntArray(this.extraList);
        }
        // Booleans travel as 1 or 0, and any other int reads as false.
        this.foldable = source.readInt() == 1;
        this.flippable = source.readInt() == 1;
        this.foreground = source.readInt() == 1;
        // Items are read with this class's class loader, which must be able to load every item
        // type that writeList wrote.
        this.items = source.readArrayList(ParcelableState.class.getClassLoader());
    }

    public ParcelableState(ParcelableState other) {
        this.idCount = other.idCount;
        this.sessionId = other.sessionId;
        this.sourceId = other.sourceId;
        this.idList = other.idList;
        this.extraCount = other.extraCount;
        this.extraList = other.extraList;
        this.foldable = other.foldable;
        this.flippable = other.flippable;
        this.foreground = other.foreground;
        this.items = other.items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sessionId);
        dest.writeInt(this.sourceId);
        dest.writeInt(this.idCount);
        if (this.idCount > 0) {
            dest.writeIntArray(this.idList);
        }
        dest.writeInt(this.extraCount);
        if (this.extraCount > 0) {
            dest.writeIntArray(this.extraList);
        }
        dest.writeInt(this.foldable ? 1 : 0);
        dest.writeInt(this.flippable ? 1 : 0);
        dest.writeInt(this.foreground ? 1 : 0);
        dest.writeList(this.items);
    }
}
