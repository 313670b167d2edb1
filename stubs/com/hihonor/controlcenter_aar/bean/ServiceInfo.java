// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.bean.
// ServiceInfo): a business running on a device, with its connect types and status.
package com.hihonor.controlcenter_aar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceInfo implements Parcelable {
    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            return new ServiceInfo(in.readString(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };

    private final String businessName;

    private final int physicalConnectType;

    private final int businessConnectType;

    private final int status;

    public ServiceInfo(String businessName, int physicalConnectType, int businessConnectType, int status) {
        this.businessName = businessName;
        this.physicalConnectType = physicalConnectType;
        this.businessConnectType = businessConnectType;
        this.status = status;
    }

    public String getBusinessName() {
        return businessName;
    }

    public int getPhysicalConnectType() {
        return physicalConnectType;
    }

    public int getBusinessConnectType() {
        return businessConnectType;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessName);
        dest.writeInt(physicalConnectType);
        dest.writeInt(businessConnectType);
        dest.writeInt(status);
    }
}
