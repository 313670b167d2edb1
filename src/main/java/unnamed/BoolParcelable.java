/*
 * Saved-state Parcelable that writes one boolean after the parent's superState, stored as the int
 * 1 or 0. The parcel constructor must read the fields in the same order that writeToParcel writes
 * them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BoolParcelable extends ParcelableState3 {
    public static final Parcelable.Creator<BoolParcelable> CREATOR = new ParcelableCreator(8);
    public boolean flag;

    public BoolParcelable(Parcelable parcelable) {
        super(parcelable);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
        dest.writeInt(this.flag ? 1 : 0);
    }

    public BoolParcelable(Parcel in, ClassLoader loader) {
        super(in, loader);
        this.flag = in.readInt() == 1;
    }
}
