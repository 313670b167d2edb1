/*
 * Holds an index, a value and an enabled flag, and sends them through a Parcel as three ints in
 * that fixed order, with enabled written as 1 or 0; the Parcel constructor reads them back in the
 * same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState4 implements Parcelable {
    public static final Parcelable.Creator<ParcelableState4> CREATOR = new ParcelableCreators(7);

    public int index;
    public int value;
    public boolean enabled;

    public ParcelableState4() {
    }

    public ParcelableState4(Parcel parcel) {
        index = parcel.readInt();
        value = parcel.readInt();
        // Any stored int other than 1 reads back as false.
        enabled = parcel.readInt() == 1;
    }

    public ParcelableState4(ParcelableState4 parcelableState4) {
        index = parcelableState4.index;
        value = parcelableState4.value;
        enabled = parcelableState4.enabled;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(index);
        parcel.writeInt(value);
        parcel.writeInt(enabled ? 1 : 0);
    }
}
