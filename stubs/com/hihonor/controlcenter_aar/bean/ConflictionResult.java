// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.bean.
// ConflictionResult): a business on a device that conflicts with the one asked about.
package com.hihonor.controlcenter_aar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConflictionResult implements Parcelable {
    public static final Parcelable.Creator<ConflictionResult> CREATOR = new Parcelable.Creator<ConflictionResult>() {
        @Override
        public ConflictionResult createFromParcel(Parcel in) {
            return new ConflictionResult(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ConflictionResult[] newArray(int size) {
            return new ConflictionResult[size];
        }
    };

    private final String deviceName;

    private final String businessName;

    private final String deviceUdid;

    public ConflictionResult(String deviceName, String businessName, String deviceUdid) {
        this.deviceName = deviceName;
        this.businessName = businessName;
        this.deviceUdid = deviceUdid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDeviceUdid() {
        return deviceUdid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(businessName);
        dest.writeString(deviceUdid);
    }
}
