/*
 * A latitude/longitude pair plus a WGS84 flag that Android can pass between components as a
 * Parcelable.
 */
package com.calverex.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Converge the country coordinate system
 */
public class ThingLatLonPoint implements Parcelable {

    /**
     * Rebuilds points through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ThingLatLonPoint> CREATOR = new Parcelable.Creator<ThingLatLonPoint>() {
        @Override
        public ThingLatLonPoint createFromParcel(Parcel source) {
            return new ThingLatLonPoint(source);
        }

        @Override
        public ThingLatLonPoint[] newArray(int size) {
            return new ThingLatLonPoint[size];
        }
    };
    /**
     * lat
     */
    public double latitude;
    /**
     * lon
     */
    public double longitude;
    public boolean isWgs84;

    public ThingLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        // Points built from two coordinates are always marked WGS84.
        this.isWgs84 = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // The flag travels as one byte, 1 or 0; the Parcel constructor reads the three fields back
        // in this order, so both methods must change together.
        dest.writeByte(this.isWgs84 ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves both coordinates at 0.0 and isWgs84 false.
     */
    public ThingLatLonPoint() {
    }

    protected ThingLatLonPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.isWgs84 = in.readByte() == 1;
    }
}
