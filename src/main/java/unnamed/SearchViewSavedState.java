/*
 * Saves a search view's iconified flag on top of its parent saved state. writeToParcel writes the
 * parent state and then the flag, and the parcel constructor reads the parent part through super
 * before reading the flag, so both sides keep that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends ParcelableState3 {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new ParcelableCreator(0);
    public boolean isIconified;

    public SearchViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SearchViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // readValue gives back the Boolean written below, and a null value would throw on
        // unboxing.
        this.isIconified = ((Boolean) parcel.readValue(null)).booleanValue();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SearchView.SavedState{");
        // The identity hash in hex tells instances apart in logs.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" isIconified=");
        sb.append(this.isIconified);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
        parcel.writeValue(Boolean.valueOf(this.isIconified));
    }
}
