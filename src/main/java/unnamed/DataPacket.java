/*
 * Carries an integer code and a byte array across a Parcel, with `CREATOR` rebuilding it through
 * the Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataPacket implements Parcelable {
    public static final Parcelable.Creator<DataPacket> CREATOR = new ConnectAddrCreator(9);
    public final int code;
    public final byte[] data;

    /**
     * Reads the int before the byte array, matching the order in `writeToParcel`; changing either
     * order alone corrupts both fields.
     */
    public DataPacket(Parcel parcel) {
        this.code = parcel.readInt();
        this.data = parcel.createByteArray();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.code);
        parcel.writeByteArray(this.data);
    }
}
