/*
 * Describes one offline mini-program entry and moves it through Android Parcels. The entry holds
 * its main source bean, functional and widget sources, i18n data, an offline-only flag and a path
 * string. writeToParcel writes these six fields in a fixed order, and the protected constructor
 * used by CREATOR and readFromParcel read them back in that order. Adding or reordering a field
 * means changing all three. Null nested beans come back as null.
 */
package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import android.os.Parcel;
import android.os.Parcelable;

public class GZLOfflineMiniAppBean implements Parcelable {


    private GZLOfflineMiniSourceBean miniprogram;
    /**
     * Declared as the base source type. Because it is written with writeParcelable, a subclass
     * instance set here is read back as that subclass.
     */
    private GZLOfflineSourceInfoBean functional;
    private GZLOfflineSourceInfoBean widget;
    private GZLOfflineI18nBean i18n;
    private boolean onlyLoadOffline;
    private String infoPath;

    public GZLOfflineMiniSourceBean getMiniprogram() {
        return miniprogram;
    }

    public void setMiniprogram(GZLOfflineMiniSourceBean miniprogram) {
        this.miniprogram = miniprogram;
    }

    public GZLOfflineSourceInfoBean getFunctional() {
        return functional;
    }

    public void setFunctional(GZLOfflineSourceInfoBean functional) {
        this.functional = functional;
    }

    public GZLOfflineSourceInfoBean getWidget() {
        return widget;
    }

    public void setWidget(GZLOfflineSourceInfoBean widget) {
        this.widget = widget;
    }

    public GZLOfflineI18nBean getI18n() {
        return i18n;
    }

    public void setI18n(GZLOfflineI18nBean i18n) {
        this.i18n = i18n;
    }

    public boolean isOnlyLoadOffline() {
        return onlyLoadOffline;
    }

    public void setOnlyLoadOffline(boolean onlyLoadOffline) {
        this.onlyLoadOffline = onlyLoadOffline;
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
        dest.writeParcelable(this.miniprogram, flags);
        dest.writeParcelable(this.functional, flags);
        dest.writeParcelable(this.widget, flags);
        dest.writeParcelable(this.i18n, flags);
        // The flag travels as a byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.onlyLoadOffline ? (byte) 1 : (byte) 0);
        dest.writeString(this.infoPath);
    }

    /**
     * Overwrites every field of this instance in writeToParcel's order, which lets an existing
     * object be reloaded instead of building a new one.
     */
    public void readFromParcel(Parcel source) {
        this.miniprogram = source.readParcelable(GZLOfflineMiniSourceBean.class.getClassLoader());
        this.functional = source.readParcelable(GZLOfflineSourceInfoBean.class.getClassLoader());
        this.widget = source.readParcelable(GZLOfflineSourceInfoBean.class.getClassLoader());
        this.i18n = source.readParcelable(GZLOfflineI18nBean.class.getClassLoader());
        this.onlyLoadOffline = source.readByte() != 0;
        this.infoPath = source.readString();
    }

    public GZLOfflineMiniAppBean() {
    }

    /**
     * Reads in the exact order writeToParcel wrote. Both functional and widget are the same type,
     * so reading widget first would silently swap them rather than fail.
     */
    protected GZLOfflineMiniAppBean(Parcel in) {
        this.miniprogram = in.readParcelable(GZLOfflineMiniSourceBean.class.getClassLoader());
        this.functional = in.readParcelable(GZLOfflineSourceInfoBean.class.getClassLoader());
        this.widget = in.readParcelable(GZLOfflineSourceInfoBean.class.getClassLoader());
        this.i18n = in.readParcelable(GZLOfflineI18nBean.class.getClassLoader());
        this.onlyLoadOffline = in.readByte() != 0;
        this.infoPath = in.readString();
    }

    public static final Parcelable.Creator<GZLOfflineMiniAppBean> CREATOR = new Parcelable.Creator<GZLOfflineMiniAppBean>() {
        @Override
        public GZLOfflineMiniAppBean createFromParcel(Parcel source) {
            return new GZLOfflineMiniAppBean(source);
        }

        @Override
        public GZLOfflineMiniAppBean[] newArray(int size) {
            return new GZLOfflineMiniAppBean[size];
        }
    };
}
