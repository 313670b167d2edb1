/*
 * Shared Parcelable creator whose type code, fixed at construction, picks which saved-state class
 * to build from a parcel and which typed array to allocate. Both createFromParcel variants map
 * codes the same way, and the one without a class loader passes null. Codes other than 0 to 8 fall
 * through to GenericSavedState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Must match the class whose CREATOR uses it, for example 7 for ExpandableSavedState, or
     * parcels are read as the wrong type.
     */
    public final int type;

    public ParcelableCreator(int i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader classLoader) {
        switch (this.type) {
            case 0:
                return new SearchViewSavedState(in, classLoader);
            case 1:
                return new TabState(in, classLoader);
            case 2:
                return new ListSavedState(in, classLoader);
            case 3:
                // Code 3 returns the shared empty ParcelableState3 instead of a new object, and a
                // parcel holding a non-null parent state is rejected with IllegalStateException.
                Parcelable superState = in.readParcelable(classLoader);
                if (superState == null) {
                    return ParcelableState3.emptyState;
                } else {
                    throw new IllegalStateException("superState must be null");
                }
            case 4:
                return new ChildSavedState(in, classLoader);
            case 5:
                return new ParcelableState2(in, classLoader);
            case 6:
                return new ScrollSavedState(in, classLoader);
            case 7:
                return new ExpandableSavedState(in, classLoader);
            case 8:
                return new BoolParcelable(in, classLoader);
            default:
                return new GenericSavedState(in, classLoader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (this.type) {
            case 0:
                return new SearchViewSavedState(in, null);
            case 1:
                return new TabState(in, null);
            case 2:
                return new ListSavedState(in, null);
            case 3:
                // Same empty-state rule as the class-loader variant.
                Parcelable superState = in.readParcelable(null);
                if (superState == null) {
                    return ParcelableState3.emptyState;
                } else {
                    throw new IllegalStateException("superState must be null");
                }
            case 4:
                return new ChildSavedState(in, null);
            case 5:
                return new ParcelableState2(in, null);
            case 6:
                return new ScrollSavedState(in, null);
            case 7:
                return new ExpandableSavedState(in, null);
            case 8:
                return new BoolParcelable(in, null);
            default:
                return new GenericSavedState(in, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new SearchViewSavedState[size];
            case 1:
                return new TabState[size];
            case 2:
                return new ListSavedState[size];
            case 3:
                return new ParcelableState3[size];
            case 4:
                return new ChildSavedState[size];
            case 5:
                return new ParcelableState2[size];
            case 6:
                return new ScrollSavedState[size];
            case 7:
                return new ExpandableSavedState[size];
            case 8:
                return new BoolParcelable[size];
            default:
                return new GenericSavedState[size];
        }
    }
}
