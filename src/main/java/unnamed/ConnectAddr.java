/*
 * Parcelable value made of a transport type, an address and a port; equality and hashing cover all
 * three fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ConnectAddr implements Parcelable {
    public static final Parcelable.Creator<ConnectAddr> CREATOR = new ConnectAddrCreator(1);
    public final String address;
    public TransportType connectType;
    public final int port;

    /**
     * Reads in the same order writeToParcel writes: type ordinal, address, port. An ordinal
     * outside the enum's range, such as the -1 written for a null type, leaves connectType null.
     */
    public ConnectAddr(Parcel parcel) {
        int readInt = parcel.readInt();
        if (readInt >= 0 && readInt < TransportType.values().length) {
            this.connectType = TransportType.values()[readInt];
        }
        this.address = parcel.readString();
        this.port = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ConnectAddr.class != o.getClass()) {
            return false;
        }
        ConnectAddr connectAddr = (ConnectAddr) o;
        return this.port == connectAddr.port && this.connectType == connectAddr.connectType && Objects.equals(this.address, connectAddr.address);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.connectType, this.address, Integer.valueOf(this.port));
    }

    @Override
    public final String toString() {
        // Only the connect type is printed; address and port stay out of the string.
        return "ConnectAddr{mConnectType=" + this.connectType + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        TransportType transportType = this.connectType;
        // A null type is written as -1 so the reader can tell it apart from any valid ordinal.
        if (transportType == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(transportType.ordinal());
        }
        parcel.writeString(this.address);
        parcel.writeInt(this.port);
    }
}
