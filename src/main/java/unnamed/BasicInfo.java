/*
 * Parcelable record of a name, a label and a byte of flags. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so the two must always change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class BasicInfo implements Parcelable {
    public static final Parcelable.Creator<BasicInfo> CREATOR =
            new ParcelableCreators(15);

    public String name;
    public String label;
    public byte flags;

    public BasicInfo(Parcel in) {
        name = in.readString();
        label = in.readString();
        flags = in.readByte();
    }

    @Override
    public String toString() {
        // Masks the name and prints flags as at least three upper-case hex digits, so flags 5
        // gives 005 and -1 gives 0FF.
        return String.format(Locale.ENGLISH, "Basic(%s, %s, %03X)",
                HandoffUtils.maskString(name), label, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        dest.writeByte(this.flags);
    }
}
