package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A hint a device card shows (e.g. that a Matter device needs attention); kinds are subclasses. */
public class DeviceCardHint implements Parcelable {

    private String hint;

    /** From a parcel; null makes a hint without text. */
    protected DeviceCardHint(Parcel in) {
        if (in != null) {
            hint = in.readString();
        }
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /** The kind of hint. */
    public String getName() {
        return "";
    }

    public static final Creator<DeviceCardHint> CREATOR = new Creator<DeviceCardHint>() {
        @Override
        public DeviceCardHint createFromParcel(Parcel in) {
            return new DeviceCardHint(in);
        }

        @Override
        public DeviceCardHint[] newArray(int size) {
            return new DeviceCardHint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hint);
    }
}
