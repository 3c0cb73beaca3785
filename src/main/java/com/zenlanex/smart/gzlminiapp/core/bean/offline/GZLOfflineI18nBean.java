package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offline package's language resources: where they were unpacked and their random number, as
 * for every offline source.
 */
public class GZLOfflineI18nBean extends GZLOfflineSourceInfoBean {

    public GZLOfflineI18nBean() {
    }

    protected GZLOfflineI18nBean(Parcel in) {
        super(in);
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
