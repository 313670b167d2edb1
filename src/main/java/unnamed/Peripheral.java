/*
 * Parcelable record of a peripheral with id, name, type, address and a list of string tags. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together. Equality and hash code use only id, name and type, so address and tags do not
 * affect set or map lookups.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public final class Peripheral implements Parcelable, Cloneable {
    public static final Parcelable.Creator<Peripheral> CREATOR = new ParcelableCreators(27);

    public final ArrayList tags = new ArrayList();
    public String id;
    public String name;
    public String type;
    public String address;

    public Peripheral(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.type = parcel.readString();
        this.address = parcel.readString();
        parcel.readStringList(this.tags);
    }

    /**
     * super.clone copies fields shallowly, so the clone shares the same tags list with the
     * original; CloneNotSupportedException is logged and yields null.
     */
    @Override
    public final Object clone() {
        try {
            return (Peripheral) super.clone();
        } catch (CloneNotSupportedException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Exception:");
            sb.append(e.getMessage());
            Log.e("Peripheral", sb.toString());
            return null;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof Peripheral)) {
            return false;
        }
        Peripheral peripheral = (Peripheral) obj;
        // equals is called on this object's id, name and type, so these must be non-null here.
        if (!this.id.equals(peripheral.id)) {
            return false;
        }
        if (!this.name.equals(peripheral.name)) {
            return false;
        }
        if (!this.type.equals(peripheral.type)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A plain sum of the three string hashes, matching the fields equals compares; int
        // overflow simply wraps.
        return (this.id.hashCode() + this.name.hashCode()) + this.type.hashCode();
    }

    @Override
    public final String toString() {
        // Only name and type appear in the text; id, address and tags are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("Peripheral{name ='");
        sb.append(this.name);
        sb.append("', type ='");
        return StringUtils.concat(sb, this.type, "'}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.address);
        parcel.writeStringList(this.tags);
    }
}
