/*
 * Parcelable holder of subscription settings: an id, a discover mode, a medium, a frequency, a
 * capability type, and two boolean flags. writeToParcel and the Parcel constructor must keep the
 * same field order. The three int-coded fields and the capability enum travel as ordinals, with -1
 * for an unset value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SubscribeInfo implements Parcelable {

    public static final Parcelable.Creator<SubscribeInfo> CREATOR = new ConnectAddrCreator(5);

    public final int subscribeId;

    /**
     * For discoverMode, medium and freq, zero means unset. toString turns each of them into a
     * name, and writeToParcel encodes them as ordinals.
     */
    public int discoverMode;

    public final boolean isSameAccount;

    public final boolean isWakeRemote;

    public int medium;

    public int freq;

    public CapabilityType capabilityType;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "SubscribeInfo{mSubscribeId=" + this.subscribeId + ", mDiscoverMode=" + StringUtils.discoverModeName(this.discoverMode) + ", mMedium=" + StringUtils.mediumName(this.medium) + ", mFreq=" + StringUtils.freqName(this.freq) + ", mIsSameAccount=" + this.isSameAccount + ", mIsWakeRemote=" + this.isWakeRemote + ", mCapability=" + this.capabilityType + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order is subscribeId, discoverMode, medium, freq, capability, isSameAccount,
        // isWakeRemote. The constructor reads them back in this same order, so changing only one
        // side shifts every later field.
        parcel.writeInt(this.subscribeId);
        // an unset value (0) is written as -1
        int i2 = this.discoverMode;
        if (i2 == 0) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(StringUtils.ordinalOf(i2));
        }
        int i3 = this.medium;
        if (i3 == 0) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(StringUtils.ordinalOf(i3));
        }
        int i4 = this.freq;
        if (i4 == 0) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(StringUtils.ordinalOf(i4));
        }
        if (this.capabilityType == null) {
            parcel.writeInt(-1);
        } else {
            // The ordinal ties the parcel to the declaration order of CapabilityType. Reordering
            // that enum changes what a reader decodes.
            parcel.writeInt(this.capabilityType.ordinal());
        }
        // Each boolean is written as the int 1 or 0.
        parcel.writeInt(this.isSameAccount ? 1 : 0);
        parcel.writeInt(this.isWakeRemote ? 1 : 0);
    }

    public SubscribeInfo(Parcel parcel) {
        this.subscribeId = parcel.readInt();
        int readInt = parcel.readInt();
        // An index outside the table, including the -1 written for unset, leaves the field at its
        // default: 0, or null for capabilityType. For example, reading 1 here yields
        // enumValues(2)[1].
        if (readInt >= 0 && readInt < StringUtils.enumValues(2).length) {
            this.discoverMode = StringUtils.enumValues(2)[readInt];
        }
        int readInt2 = parcel.readInt();
        if (readInt2 >= 0 && readInt2 < StringUtils.mediumValues().length) {
            this.medium = StringUtils.mediumValues()[readInt2];
        }
        int readInt3 = parcel.readInt();
        if (readInt3 >= 0 && readInt3 < StringUtils.enumValues(5).length) {
            this.freq = StringUtils.enumValues(5)[readInt3];
        }
        int readInt4 = parcel.readInt();
        if (readInt4 >= 0 && readInt4 < CapabilityType.values().length) {
            this.capabilityType = CapabilityType.values()[readInt4];
        }
        // Any value other than 1 reads back as false.
        this.isSameAccount = parcel.readInt() == 1;
        this.isWakeRemote = parcel.readInt() == 1;
    }
}
