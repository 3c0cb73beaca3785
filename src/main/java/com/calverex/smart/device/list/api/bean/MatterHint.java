/*
 * Marks a device card as a Matter device through a DeviceCardHint whose name is the fixed string
 * "matter". It adds no state of its own: the no-argument constructor passes null up to the
 * superclass, and both the parcel constructor and writeToParcel leave all reading and writing to
 * DeviceCardHint, so the fields written and the fields read always match.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MatterHint extends DeviceCardHint implements Parcelable {

    public MatterHint() {
        super(null);
    }

    /**
     * Constant, so every MatterHint reports the same name whatever the superclass holds.
     */
    @Override
    public String getName() {
        return "matter";
    }

    protected MatterHint(Parcel in) {
        super(in);
    }

    /**
     * Required by Parcelable to rebuild the object, and it must keep the MatterHint type. Without
     * it, a hint read back from a parcel would not be this class.
     */
    public static final Creator<MatterHint> CREATOR = new Creator<MatterHint>() {
        @Override
        public MatterHint createFromParcel(Parcel in) {
            return new MatterHint(in);
        }

        @Override
        public MatterHint[] newArray(int size) {
            return new MatterHint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
