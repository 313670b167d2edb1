/*
 * Base Parcelable saved state that wraps the superclass's state. The emptyState sentinel and null
 * convert into each other at the edges. The Parcelable constructor turns the sentinel into null.
 * The Parcel constructor turns a null read into the sentinel, so after unmarshalling superState is
 * never null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableState3 implements Parcelable
{
    // Marks a state that has no superclass state.
    public static final EmptySavedState emptyState;
    public static final Parcelable.Creator<ParcelableState3> CREATOR;
    /**
     * Written first by writeToParcel; subclasses such as ChildSavedState write it before their own
     * fields.
     */
    public final Parcelable superState;
    
    static {
        emptyState = new EmptySavedState();
        CREATOR = (Parcelable.Creator)new ParcelableCreator(3);
    }
    
    public ParcelableState3() {
        this.superState = null;
    }
    
    /**
     * Example: a parcel written with a null superState reads back as emptyState rather than null.
     */
    public ParcelableState3(final Parcel parcel, final ClassLoader classLoader) {
        final Parcelable parcelable = parcel.readParcelable(classLoader);
        if (parcelable == null) {
            this.superState = ParcelableState3.emptyState;
        }
        else {
            this.superState = parcelable;
        }
    }
    
    public ParcelableState3(final Parcelable parcelable) {
        if (parcelable == null) {
            // Null is rejected; a caller with no super state has to pass emptyState, which is
            // stored as null.
            throw new IllegalArgumentException("superState must not be null");
        }
        if (parcelable == ParcelableState3.emptyState) {
            this.superState = null;
        }
        else {
            this.superState = parcelable;
        }
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeParcelable(this.superState, flags);
    }
}
