/*
 * Three reachability states of a Bluetooth device in the list, each carrying a lower-case
 * description, passed between Android components as a Parcelable.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Whether a Bluetooth device of the list is reached by the phone right now. */
public enum BleOnlineStatus implements Parcelable {
    ONLINE("online"),
    OFFLINE("offline"),
    CONNECTING("connecting");

    private final String desc;

    BleOnlineStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public static final Creator<BleOnlineStatus> CREATOR = new Creator<BleOnlineStatus>() {
        @Override
        public BleOnlineStatus createFromParcel(Parcel in) {
            return BleOnlineStatus.valueOf(in.readString());
        }

        @Override
        public BleOnlineStatus[] newArray(int size) {
            return new BleOnlineStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name(), not desc, because createFromParcel reads it back with valueOf, which
        // matches constant names only; ONLINE goes out as "ONLINE", not "online".
        dest.writeString(name());
    }
}
