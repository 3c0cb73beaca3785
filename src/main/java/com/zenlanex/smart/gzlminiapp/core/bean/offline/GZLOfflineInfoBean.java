/*
 * Describes an offline package root and carries it across Android Parcels. The root holds a JS SDK
 * bean, base i18n data, a string-to-string mapping and a keyed set of mini-program beans.
 * writeToParcel writes the two nested beans first, then each map as a count followed by its
 * entries. The protected constructor used by CREATOR and readFromParcel both read that exact
 * sequence, so all three must change together.
 */
package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class GZLOfflineInfoBean implements Parcelable {


    private GZLOfflineJSBean jssdk;
    private GZLOfflineI18nBean baseI18n;
    /**
     * Keys and values are plain strings. After a parcel read this is always a fresh HashMap, even
     * if null or another Map type was set before writing.
     */
    private Map<String, String> entrycodeMapping;
    /**
     * Each value is written with writeParcelable, which records its class name. A subclass of
     * GZLOfflineMiniAppBean therefore comes back as that subclass, and a null value comes back as
     * null.
     */
    private Map<String,GZLOfflineMiniAppBean> miniprograms;

    public GZLOfflineJSBean getJssdk() {
        return jssdk;
    }

    public void setJssdk(GZLOfflineJSBean jssdk) {
        this.jssdk = jssdk;
    }

    public GZLOfflineI18nBean getBaseI18n() {
        return baseI18n;
    }

    public void setBaseI18n(GZLOfflineI18nBean baseI18n) {
        this.baseI18n = baseI18n;
    }

    public Map<String, String> getEntrycodeMapping() {
        return entrycodeMapping;
    }

    public void setEntrycodeMapping(Map<String, String> entrycodeMapping) {
        this.entrycodeMapping = entrycodeMapping;
    }

    public Map<String, GZLOfflineMiniAppBean> getMiniprograms() {
        return miniprograms;
    }

    public void setMiniprograms(Map<String, GZLOfflineMiniAppBean> miniprograms) {
        this.miniprograms = miniprograms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null nested bean is allowed here: writeParcelable records a null marker, and the
        // matching readParcelable returns null.
        dest.writeParcelable(this.jssdk, flags);
        dest.writeParcelable(this.baseI18n, flags);
        // The count must precede the entries so the reader knows how many string pairs follow.
        // With two entries this writes 2, then key1, value1, key2, value2; a null map writes just
        // 0.
        dest.writeInt(this.entrycodeMapping == null ? 0 : this.entrycodeMapping.size());

        if (this.entrycodeMapping != null) {
            for (Map.Entry<String,String> entry: this.entrycodeMapping.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        dest.writeInt(this.miniprograms == null ? 0 : this.miniprograms.size());

        if (this.miniprograms != null) {
            for (Map.Entry<String,GZLOfflineMiniAppBean> entry: this.miniprograms.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(),flags);
            }
        }

    }

    /**
     * Replaces every field of this existing instance, reading in the same order as the protected
     * constructor. If this order drifts from writeToParcel, every later read is shifted.
     */
    public void readFromParcel(Parcel source) {
        this.jssdk = source.readParcelable(GZLOfflineJSBean.class.getClassLoader());
        this.baseI18n = source.readParcelable(GZLOfflineI18nBean.class.getClassLoader());

        int entrycodeMappingSize = source.readInt();
        // Sized from the stored count. A count of 0 gives an empty map, so a map that was null
        // when written is not null after reading.
        this.entrycodeMapping = new HashMap<>(entrycodeMappingSize);
        for (int i = 0; i < entrycodeMappingSize; i++) {
            String key = source.readString();
            String value = source.readString();
            this.entrycodeMapping.put(key, value);
        }



        int miniprogramSize = source.readInt();
        this.miniprograms = new HashMap<>(miniprogramSize);
        for (int i = 0; i < miniprogramSize; i++) {
            String key = source.readString();
            GZLOfflineMiniAppBean value = source.readParcelable(GZLOfflineMiniAppBean.class.getClassLoader());
            this.miniprograms.put(key, value);
        }
    }

    public GZLOfflineInfoBean() {
    }

    protected GZLOfflineInfoBean(Parcel in) {
        this.jssdk = in.readParcelable(GZLOfflineJSBean.class.getClassLoader());
        this.baseI18n = in.readParcelable(GZLOfflineI18nBean.class.getClassLoader());

        int entrycodeMappingSize = in.readInt();
        this.entrycodeMapping = new HashMap<>(entrycodeMappingSize);
        for (int i = 0; i < entrycodeMappingSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.entrycodeMapping.put(key, value);
        }

        int miniprogramSize = in.readInt();
        this.miniprograms = new HashMap<>(miniprogramSize);
        for (int i = 0; i < miniprogramSize; i++) {
            String key = in.readString();
            GZLOfflineMiniAppBean value = in.readParcelable(GZLOfflineMiniAppBean.class.getClassLoader());
            this.miniprograms.put(key, value);
        }
    }

    /**
     * Android finds this field by name when readParcelable rebuilds a GZLOfflineInfoBean, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GZLOfflineInfoBean> CREATOR = new Parcelable.Creator<GZLOfflineInfoBean>() {
        @Override
        public GZLOfflineInfoBean createFromParcel(Parcel source) {
            return new GZLOfflineInfoBean(source);
        }

        @Override
        public GZLOfflineInfoBean[] newArray(int size) {
            return new GZLOfflineInfoBean[size];
        }
    };
}
