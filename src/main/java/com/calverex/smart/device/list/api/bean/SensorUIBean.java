/*
 * A device card's displayed sensor value, a dp id with its shown text, passed as a Parcelable and
 * compared by value.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A value a device card displays (a sensor's dp: its id and the text shown). */
public class SensorUIBean implements Parcelable {

    private String dpId;
    private String value;

    public SensorUIBean(String dpId, String value) {
        this.dpId = dpId;
        this.value = value;
    }

    /**
     * Reads dpId then value, the order writeToParcel writes them; changing one side's order alone
     * swaps the two fields after a round trip.
     */
    protected SensorUIBean(Parcel in) {
        dpId = in.readString();
        value = in.readString();
    }

    public String getDpId() {
        return dpId;
    }

    public String getValue() {
        return value;
    }

    public static final Creator<SensorUIBean> CREATOR = new Creator<SensorUIBean>() {
        @Override
        public SensorUIBean createFromParcel(Parcel in) {
            return new SensorUIBean(in);
        }

        @Override
        public SensorUIBean[] newArray(int size) {
            return new SensorUIBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dpId);
        dest.writeString(value);
    }

    /**
     * Equal when both dpId and value match, nulls included through Objects.equals; hashCode hashes
     * the same two fields, so equal beans also hash alike in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SensorUIBean)) return false;
        SensorUIBean that = (SensorUIBean) o;
        return Objects.equals(dpId, that.dpId) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dpId, value);
    }

    @Override
    public String toString() {
        // For dpId "1" and value "25" this gives "1=25"; a null field prints as "null".
        return dpId + "=" + value;
    }
}
