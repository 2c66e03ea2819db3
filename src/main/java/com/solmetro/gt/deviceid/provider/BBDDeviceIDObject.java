/*
 * Carries a device id string and an integer type across process boundaries as an Android
 * Parcelable. writeToParcel and readFromParcel use the same field order (id string, type int,
 * protocol version string), and CREATOR rebuilds instances through the private Parcel constructor,
 * so the two methods must change together.
 */
package com.solmetro.gt.deviceid.provider;

import android.os.Parcel;
import android.os.Parcelable;

public final class BBDDeviceIDObject
        implements Parcelable {
    private String deviceId;
    private int deviceType;
    /**
     * Objects built with the public constructor use this default, while one built from a parcel
     * takes whatever version string the parcel held.
     */
    private String protocolVersion = "1.0.0.0";

    private BBDDeviceIDObject(Parcel parcel) {
        readFromParcel(parcel);
    }

    public BBDDeviceIDObject(String deviceId, int deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(deviceId);
        parcel.writeInt(deviceType);
        parcel.writeString(protocolVersion);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void readFromParcel(Parcel parcel) {
        deviceId = parcel.readString();
        deviceType = parcel.readInt();
        protocolVersion = parcel.readString();
    }

    public static final Creator<BBDDeviceIDObject> CREATOR = new Creator<BBDDeviceIDObject>() {
        @Override
        public BBDDeviceIDObject createFromParcel(Parcel source) {
            return new BBDDeviceIDObject(source);
        }

        @Override
        public BBDDeviceIDObject[] newArray(int size) {
            return new BBDDeviceIDObject[size];
        }
    };

}
