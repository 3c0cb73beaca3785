/*
 * Holds two strings, a random-number value and a source path, and parcels them in that order. The
 * subclasses shown here append their own fields after these two.
 */
package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import android.os.Parcel;
import android.os.Parcelable;

public class GZLOfflineSourceInfoBean implements Parcelable {

    private String randomNumber;
    private String sourcePath;

    public GZLOfflineSourceInfoBean() {
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // randomNumber must stay first, because the constructor, readFromParcel and both
        // subclasses read these two strings before their own data.
        dest.writeString(this.randomNumber);
        dest.writeString(this.sourcePath);
    }

    /**
     * Not part of Parcelable. Subclasses override it and call it first to reload an existing
     * object in place.
     */
    public void readFromParcel(Parcel source) {
        this.randomNumber = source.readString();
        this.sourcePath = source.readString();
    }

    protected GZLOfflineSourceInfoBean(Parcel in) {
        this.randomNumber = in.readString();
        this.sourcePath = in.readString();
    }

    public static final Parcelable.Creator<GZLOfflineSourceInfoBean> CREATOR = new Parcelable.Creator<GZLOfflineSourceInfoBean>() {
        @Override
        public GZLOfflineSourceInfoBean createFromParcel(Parcel source) {
            return new GZLOfflineSourceInfoBean(source);
        }

        @Override
        public GZLOfflineSourceInfoBean[] newArray(int size) {
            return new GZLOfflineSourceInfoBean[size];
        }
    };
}
