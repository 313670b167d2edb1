package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One named parameter of a MagicLinkCtrlCb.action call, sent as a typed array element.
 */
public final class ActionParam implements Parcelable {
    public static final Parcelable.Creator<ActionParam> CREATOR = new Parcelable.Creator<ActionParam>() {
        @Override
        public ActionParam createFromParcel(Parcel parcel) {
            return new ActionParam(parcel);
        }

        @Override
        public ActionParam[] newArray(int size) {
            return new ActionParam[size];
        }
    };

    public final String key;
    public final String value;

    public ActionParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: key, then value.
     */
    public ActionParam(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.key);
        parcel.writeString(this.value);
    }
}
