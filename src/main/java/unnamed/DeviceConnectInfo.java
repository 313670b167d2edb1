/*
 * Parcelable record of one connection attempt: link type, connection id, two address strings,
 * result code and reason. The parcel constructor reads fields in the same order writeToParcel
 * writes them (int, three strings, int, string), so a change to one must be mirrored in the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Device Connect Info Class
 */
public final class DeviceConnectInfo implements Parcelable {
    /**
     * 链路类型
     */
    public final int subLinkType;

    /**
     * 连接ID
     */
    public final String deviceId;

    /**
     * 本端地址
     */
    public final String host;

    /**
     * 对端地址
     */
    public final String port;

    /**
     * 建链结果
     */
    public final int result;

    /**
     * 原因
     */
    public final String remark;

    /**
     * Device Connect Info Constructor
     *
     * @param parcel Parcel
     */
    public DeviceConnectInfo(Parcel parcel) {
        subLinkType = parcel.readInt();
        deviceId = parcel.readString();
        host = parcel.readString();
        port = parcel.readString();
        result = parcel.readInt();
        remark = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints host as localAddr and port as remoteAddr; only deviceId passes through
        // HandoffUtils.maskString.
        return String.format(Locale.ENGLISH, "DeviceConnectInfo(linkType=%d, connectId=%s, localAddr=%s, "
            + "remoteAddr=%s, connectResult=%d, reason=%s)", subLinkType, HandoffUtils.maskString(deviceId), host,
            port, result, remark);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subLinkType);
        dest.writeString(deviceId);
        dest.writeString(host);
        dest.writeString(port);
        dest.writeInt(result);
        dest.writeString(remark);
    }

    public static final Creator<DeviceConnectInfo> CREATOR = new ParcelableCreators(18);
}
