/*
 * Saved view state that adds a position, a scroll offset and a selected flag after the inherited
 * super state. The parcel constructor and writeToParcel must keep the same order (int, float,
 * byte), or restored fields shift.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState2 extends ParcelableState3 {

    public static final Parcelable.Creator<ParcelableState2> CREATOR;
    public int position;
    public float scrollOffset;
    public boolean selected;

    static {
        // Instances are rebuilt from parcels through ParcelableCreator, selected by 5.
        CREATOR = new ParcelableCreator(5);
    }

    public ParcelableState2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        position = parcel.readInt();
        scrollOffset = parcel.readFloat();
        selected = parcel.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
        dest.writeInt(position);
        dest.writeFloat(scrollOffset);
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }
}
