/*
 * Parcelable holder of one int value, written by writeToParcel in the same single-int layout that
 * the Parcel constructor reads back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class ConnectAttribute implements Parcelable {
    public final int value;

    public ConnectAttribute(Parcel parcel) {
        value = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        return String.format(Locale.ENGLISH, "ConnectAttribute(%d)", value);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(value);
    }

    public static final Creator<ConnectAttribute> CREATOR = new ParcelableCreators(16);
}
