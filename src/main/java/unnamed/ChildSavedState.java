/*
 * Saved state that carries one child Parcelable on top of the superclass state. The Parcel
 * constructor reads the super state first and then the child state, matching the order
 * writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ChildSavedState extends ParcelableState3
{
    public static final Parcelable.Creator<ChildSavedState> CREATOR;
    public Parcelable childState;
    
    static {
        CREATOR = (Parcelable.Creator)new ParcelableCreator(4);
    }
    
    public ChildSavedState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        ClassLoader loader = classLoader;
        // A null loader falls back to LayoutDelegate's class loader, so the child state can still
        // be unmarshalled.
        if (classLoader == null) {
            loader = LayoutDelegate.class.getClassLoader();
        }
        this.childState = parcel.readParcelable(loader);
    }
    
    public ChildSavedState(final Parcelable parcelable) {
        super(parcelable);
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeParcelable(this.superState, flags);
        // The child is written with flags 0 rather than the caller's flags.
        parcel.writeParcelable(this.childState, 0);
    }
}
