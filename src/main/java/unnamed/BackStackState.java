/*
 * Holds one back stack entry as final fields and moves it through a Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must change together.
 * Adding, dropping or reordering one write without the matching read would shift every later
 * value. Lists and arrays use Parcel's array and string-list helpers, and the two CharSequence
 * titles go through TextUtils so that styled text survives the trip.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class BackStackState implements Parcelable {
    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BackStackState> CREATOR = new ParcelableCreators(3);
    public final ArrayList fragmentNames;
    public final int[] commandCodes;
    public final int[] leftFlags;

    public final int[] rightFlags;
    public final String name;
    public final int id;
    public final int transition;
    public final boolean reorderingAllowed;
    public final CharSequence breadCrumbShortTitle;
    public final CharSequence breadCrumbTitle;
    public final ArrayList sharedElementSources;
    public final ArrayList sharedElementTargets;
    public final int breadCrumbShortTitleRes;
    public final int breadCrumbTitleRes;

    /**
     * Reads in the same sequence writeToParcel writes; this order is a contract with that method.
     */
    public BackStackState(Parcel parcel) {
        this.commandCodes = parcel.createIntArray();
        this.fragmentNames = parcel.createStringArrayList();
        this.leftFlags = parcel.createIntArray();
        this.rightFlags = parcel.createIntArray();
        this.transition = parcel.readInt();
        this.name = parcel.readString();
        this.id = parcel.readInt();
        this.breadCrumbTitleRes = parcel.readInt();
        this.breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.breadCrumbShortTitleRes = parcel.readInt();
        this.breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.sharedElementSources = parcel.createStringArrayList();
        this.sharedElementTargets = parcel.createStringArrayList();
        // The flag travels as an int: any non-zero value reads back as true, matching the 1 or 0
        // written below.
        this.reorderingAllowed = parcel.readInt() != 0;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeIntArray(this.commandCodes);
        parcel.writeStringList(this.fragmentNames);
        parcel.writeIntArray(this.leftFlags);
        parcel.writeIntArray(this.rightFlags);
        parcel.writeInt(this.transition);
        parcel.writeString(this.name);
        parcel.writeInt(this.id);
        parcel.writeInt(this.breadCrumbTitleRes);
        TextUtils.writeToParcel(this.breadCrumbTitle, parcel, 0);
        parcel.writeInt(this.breadCrumbShortTitleRes);
        TextUtils.writeToParcel(this.breadCrumbShortTitle, parcel, 0);
        parcel.writeStringList(this.sharedElementSources);
        parcel.writeStringList(this.sharedElementTargets);
        parcel.writeInt(this.reorderingAllowed ? 1 : 0);
    }
}
