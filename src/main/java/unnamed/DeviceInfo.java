/*
 * Carries one peer device's identity, type, name, connection addresses, capabilities and
 * per-capability extra bytes across a Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order. The device type travels as its code, and extra-data keys travel as enum
 * ordinals. Equality and hashing ignore mExtraData, and toString also leaves out mDeviceId.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeviceInfo implements Parcelable, Cloneable {

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new ConnectAddrCreator(3);

    public String mDevIdHash;
    public String mDeviceId;
    public DeviceType mDeviceType;
    public String mDeviceName;
    public ArrayList<ConnectAddr> mConnectAddrs;
    public ArrayList<CapabilityType> mCapabilityList;
    public HashMap<CapabilityType, byte[]> mExtraData;

    public DeviceInfo() {
    }

    public DeviceInfo(Parcel in) {
        this.mDevIdHash = in.readString();
        this.mDeviceId = in.readString();
        // A value of -1 marks a null type. Otherwise only the low 8 bits are matched against
        // DeviceType.code, and a code with no match leaves mDeviceType null.
        int ordinal = in.readInt();
        if (ordinal != -1) {
            byte typeCode = (byte) (ordinal & 255);
            DeviceType devType = null;
            for (DeviceType deviceType : DeviceType.values()) {
                if (deviceType.code == typeCode) {
                    devType = deviceType;
                    break;
                }
            }
            this.mDeviceType = devType;
        }

        this.mDeviceName = in.readString();

        // Inside this constructor the lists are still null, so fresh lists are always created.
        // readList then appends the parcelled elements into them.
        if (this.mConnectAddrs == null) {
            this.mConnectAddrs = new ArrayList<>();
        }

        in.readList(this.mConnectAddrs, ConnectAddr.class.getClassLoader());

        if (this.mCapabilityList == null) {
            this.mCapabilityList = new ArrayList<>();
        }

        in.readList(this.mCapabilityList, CapabilityType.class.getClassLoader());

        // A count of -1 (written when mExtraData was null), a count of 0, or a count above the
        // number of capability types leaves mExtraData null. Each key arrives as an ordinal; for
        // example, 2 maps to CapabilityType.values()[2].
        int count = in.readInt();

        if (count > 0 && count <= CapabilityType.values().length) {
            this.mExtraData = new HashMap<>();
            for (int i = 0; i < count; ++i) {
                int index = in.readInt();
                if (index >= 0 && index < CapabilityType.values().length) {
                    this.mExtraData.put(CapabilityType.values()[index], in.createByteArray());
                }
            }
        }
    }

    public List<CapabilityType> getCapabilityList() {
        return this.mCapabilityList;
    }

    public List<ConnectAddr> getConnectAddrs() {
        return this.mConnectAddrs;
    }

    public String getDevIdHash() {
        return this.mDevIdHash;
    }

    public DeviceType getDeviceType() {
        return this.mDeviceType;
    }

    /**
     * Returns the part of the device name before "::" when the name has two or three such parts,
     * otherwise the whole name.
     */
    public String getPlainDeviceName() {
        String name = this.mDeviceName;
        if (name == null) {
            return null;
        }
        // split drops trailing empty strings. "Pad::x" gives ["Pad", "x"] and returns "Pad".
        // "Pad::" gives one part and returns "Pad::" unchanged. "a::b::c::d" gives four parts and
        // returns the whole name.
        String[] parts = name.split("::");
        if (parts.length != 2 && parts.length != 3) {
            return name;
        }
        return parts[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        // mExtraData takes no part in equality, matching hashCode, so two devices that differ only
        // in their extra bytes compare equal and hash alike.
        return Objects.equals(this.mDevIdHash, other.mDevIdHash) && Objects.equals(this.mDeviceId, other.mDeviceId) && this.mDeviceType == other.mDeviceType && Objects.equals(this.mDeviceName, other.mDeviceName) && Objects.equals(this.mConnectAddrs, other.mConnectAddrs) && Objects.equals(this.mCapabilityList, other.mCapabilityList);
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[6];
        values[0] = mDevIdHash;
        values[1] = mDeviceId;
        values[2] = mDeviceType;
        values[3] = mDeviceName;
        values[4] = mConnectAddrs;
        values[5] = mCapabilityList;
        return Objects.hash(values);
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same lists and map as
            // this object.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeviceInfo{mDevIdHash='");
        builder.append(this.mDevIdHash);
        builder.append('\'');
        builder.append(", mDeviceType=");
        builder.append(this.mDeviceType);
        builder.append(", mDeviceName='");
        // Only the length of the device name is logged.
        Object nameInfo;
        if (this.mDeviceName == null) {
            nameInfo = "null";
        } else {
            nameInfo = this.mDeviceName.length();
        }

        builder.append(nameInfo);
        builder.append('\'');
        builder.append(", mConnectAddrs=");
        builder.append(this.mConnectAddrs);
        builder.append(", mCapabilityList=");
        builder.append(this.mCapabilityList);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.mDevIdHash);
        out.writeString(this.mDeviceId);
        DeviceType deviceType = this.mDeviceType;
        if (deviceType == null) {
            out.writeInt(-1);
        } else {
            // The type is written as its code rather than its ordinal, which matches the lookup by
            // code in the Parcel constructor.
            out.writeInt(deviceType.code);
        }

        out.writeString(this.mDeviceName);
        out.writeList(this.mConnectAddrs);
        out.writeList(this.mCapabilityList);
        HashMap<CapabilityType, byte[]> extraData = this.mExtraData;
        if (extraData != null) {
            out.writeInt(extraData.size());
            for (Map.Entry<CapabilityType, byte[]> entry : extraData.entrySet()) {
                // Keys are written as ordinals and read back through CapabilityType.values(), so
                // writer and reader must share the same constant order.
                out.writeInt(entry.getKey().ordinal());
                out.writeByteArray(entry.getValue());
            }
        } else {
            // -1 tells the reader that there is no extra-data map.
            out.writeInt(-1);
        }

    }
}
