/*
 * Parcelable holding a name and two Bundles. writeToParcel and the Parcel constructor use the same
 * order (name, bundle, extraBundle), and any change must keep both sides matched or reads
 * misalign.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class NamedBundleState implements Parcelable {
	public static final Parcelable.Creator<NamedBundleState> CREATOR=new ParcelableCreators(14);

	public String name;
	public Bundle bundle;
	public Bundle extraBundle;

	public NamedBundleState(){}

	public NamedBundleState(Parcel parcel) {
name=parcel.readString();
	bundle=parcel.readBundle();
	extraBundle=parcel.readBundle();
	}

	@Override
	public final int describeContents() { return 0;}

	@Override
	public final void writeToParcel(Parcel parcel,int flags) {
parcel.writeString(name);
	parcel.writeBundle(bundle);
	parcel.writeBundle(extraBundle);
	}
}
