/*
 * Carries a byte array through a Parcel: writeToParcel writes the length before the bytes, and the
 * Parcel constructor reads that length first to size the array it fills.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayParcelable implements Parcelable {
	public static final Parcelable.Creator<ByteArrayParcelable> CREATOR=new ParcelableCreators(19);

	public final byte[] data;

	public ByteArrayParcelable(Parcel parcel) {
data=new byte[parcel.readInt()];
	parcel.readByteArray(data);
	}

	@Override
	public final int describeContents() { return 0;}

	@Override
	public final void writeToParcel(Parcel parcel,int flags) {
	parcel.writeInt(data.length);
	parcel.writeByteArray(data);
	}
}
