/*
 * Carries the Chinese and English language-file paths of an offline package through a Parcel, on
 * top of the fields the parent class writes. Writing and both read paths handle the parent's part
 * first, then zh, then en, and CREATOR builds instances through the Parcel constructor.
 */
package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offline package's language resources: where they were unpacked and their random number, as
 * for every offline source, and the package paths of the Chinese and English language files.
 */
public class GZLOfflineI18nBean extends GZLOfflineSourceInfoBean {

    /**
     * Either path may be null; writeString and readString carry a null through unchanged.
     */
    private String zh;
    private String en;

    public GZLOfflineI18nBean() {
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    /**
     * readFromParcel and the Parcel constructor must read in this same order, so a new field has
     * to be added to all three places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.zh);
        dest.writeString(this.en);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.zh = source.readString();
        this.en = source.readString();
    }

    protected GZLOfflineI18nBean(Parcel in) {
        super(in);
        this.zh = in.readString();
        this.en = in.readString();
    }

    public static final Parcelable.Creator<GZLOfflineI18nBean> CREATOR = new Parcelable.Creator<GZLOfflineI18nBean>() {
        @Override
        public GZLOfflineI18nBean createFromParcel(Parcel source) {
            return new GZLOfflineI18nBean(source);
        }

        @Override
        public GZLOfflineI18nBean[] newArray(int size) {
            return new GZLOfflineI18nBean[size];
        }
    };
}
