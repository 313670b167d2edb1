/*
 * Saved view state that adds an expanded flag after the parent state in a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExpandableSavedState extends ParcelableState3 {
    public static final Parcelable.Creator<ExpandableSavedState> CREATOR = new ParcelableCreator(7);

    public boolean expanded;

    public ExpandableSavedState(Parcelable superState) {
        super(superState);
    }

    public ExpandableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        if (loader == null) {
            ExpandableSavedState.class.getClassLoader();
        }

        // Read order must match writeToParcel: parent state first, then the flag as an int where 1
        // means expanded.
        this.expanded = source.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
        dest.writeInt(this.expanded ? 1 : 0);
    }
}
