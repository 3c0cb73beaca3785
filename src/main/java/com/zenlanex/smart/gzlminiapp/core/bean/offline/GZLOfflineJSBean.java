/*
 * Extends the shared source-info bean with one extra path string, placed in the parcel after the
 * parent's fields.
 */
package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import android.os.Parcel;
import android.os.Parcelable;

public class GZLOfflineJSBean extends GZLOfflineSourceInfoBean {

    private String infoPath;

    public GZLOfflineJSBean() {
    }

    public String getInfoPath() {
        return infoPath;
    }

    public void setInfoPath(String infoPath) {
        this.infoPath = infoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's two strings go first, because the constructor and readFromParcel call into
        // the parent before reading infoPath.
        super.writeToParcel(dest, flags);
        dest.writeString(this.infoPath);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.infoPath = source.readString();
    }

    protected GZLOfflineJSBean(Parcel in) {
        super(in);
        this.infoPath = in.readString();
    }

    /**
     * readParcelable uses the CREATOR of the class that writeParcelable recorded. So this creator,
     * not the parent's, rebuilds a GZLOfflineJSBean.
     */
    public static final Parcelable.Creator<GZLOfflineJSBean> CREATOR = new Parcelable.Creator<GZLOfflineJSBean>() {
        @Override
        public GZLOfflineJSBean createFromParcel(Parcel source) {
            return new GZLOfflineJSBean(source);
        }

        @Override
        public GZLOfflineJSBean[] newArray(int size) {
            return new GZLOfflineJSBean[size];
        }
    };
}
