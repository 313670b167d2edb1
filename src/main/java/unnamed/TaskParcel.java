/*
 * Parcelable that carries a name and a list of DeviceConnectInfo entries. The parcel constructor
 * reads the string and then the typed list, the same order in which writeToParcel writes them.
 * CREATOR comes from ParcelableCreators selected by 17.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TaskParcel implements Parcelable {
    public static final Creator<TaskParcel> CREATOR = new ParcelableCreators(17);
    public String name;

    public ArrayList<DeviceConnectInfo> items = null;

    public TaskParcel(Parcel parcel) {
        name = parcel.readString();
        // Reading always allocates a fresh list, so the typed-list read has a target to fill.
        items = new ArrayList<>();
        parcel.readTypedList(items, DeviceConnectInfo.CREATOR);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeTypedList(this.items);
    }
}
