/*
 * Builds the device-discovery parcelables from a Parcel, and their typed arrays, through one
 * Parcelable.Creator class whose kind field picks the type; both methods switch on the same kind
 * values, so each kind yields objects and arrays of one matching type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One creator for the device-discovery parcelables, selected by kind: 1 ConnectAddr, 3
 * DeviceInfo, 5 SubscribeInfo, 9 DataPacket.
 */
public final class ConnectAddrCreator implements Parcelable.Creator {
    public final int kind;

    public ConnectAddrCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 1:
                return new ConnectAddr(parcel);
            case 3:
                return new DeviceInfo(parcel);
            case 5:
                return new SubscribeInfo(parcel);
            case 9:
                return new DataPacket(parcel);
            default:
                // Any kind other than 1, 3, 5 or 9 fails here, on first use, because the
                // constructor accepts any int.
                throw new IllegalArgumentException("unknown parcel kind " + kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new ConnectAddr[size];
            case 3:
                return new DeviceInfo[size];
            case 5:
                return new SubscribeInfo[size];
            case 9:
                return new DataPacket[size];
            default:
                throw new IllegalArgumentException("unknown parcel kind " + kind);
        }
    }
}
