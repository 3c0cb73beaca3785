/*
 * Parcelable list of authorization scope entries. Each entry is a nested Parcelable that holds an
 * i18n code, a scope name and an icon. The outer bean writes the whole list with writeList, which
 * writes each element as a Parcelable. Reading creates a fresh ArrayList and fills it with
 * readList, passing the nested class's class loader so each element's CREATOR can be found. The
 * nested bean keeps its three strings in one fixed order across writeToParcel, readFromParcel and
 * its Parcel constructor.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GZLAuthScopeInfoListBean implements Parcelable {

    /**
     * Starts null, and getDataAuthInfoList does not substitute an empty list.
     */
    private List<GZLAuthScopeInfoBean> dataAuthInfoList;

    public List<GZLAuthScopeInfoBean> getDataAuthInfoList() {
        return dataAuthInfoList;
    }

    public void setDataAuthInfoList(List<GZLAuthScopeInfoBean> dataAuthInfoList) {
        this.dataAuthInfoList = dataAuthInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores a null list as a negative count. Both readers start from a new
        // ArrayList and add nothing for that count, so a null list reads back as an empty list.
        dest.writeList(this.dataAuthInfoList);
    }

    public void readFromParcel(Parcel source) {
        this.dataAuthInfoList = new ArrayList<GZLAuthScopeInfoBean>();
        // The class loader lets readList resolve GZLAuthScopeInfoBean. Elements are appended to
        // the freshly created list, replacing any earlier list.
        source.readList(this.dataAuthInfoList, GZLAuthScopeInfoBean.class.getClassLoader());
    }

    public GZLAuthScopeInfoListBean() {
    }

    protected GZLAuthScopeInfoListBean(Parcel in) {
        this.dataAuthInfoList = new ArrayList<GZLAuthScopeInfoBean>();
        in.readList(this.dataAuthInfoList, GZLAuthScopeInfoBean.class.getClassLoader());
    }

    public static final Creator<GZLAuthScopeInfoListBean> CREATOR = new Creator<GZLAuthScopeInfoListBean>() {
        @Override
        public GZLAuthScopeInfoListBean createFromParcel(Parcel source) {
            return new GZLAuthScopeInfoListBean(source);
        }

        @Override
        public GZLAuthScopeInfoListBean[] newArray(int size) {
            return new GZLAuthScopeInfoListBean[size];
        }
    };

    /**
     * 授权信息
     */
    public static class GZLAuthScopeInfoBean implements Parcelable {

        /**
         * These fields travel through a Parcel in declaration order: i18n code, scope, icon.
         */
        private String i18nCode;
        private String scope;
        private String icon;

        public String getI18nCode() {
            return i18nCode;
        }

        public void setI18nCode(String i18nCode) {
            this.i18nCode = i18nCode;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the order read by readFromParcel and the Parcel constructor below.
            dest.writeString(this.i18nCode);
            dest.writeString(this.scope);
            dest.writeString(this.icon);
        }

        public void readFromParcel(Parcel source) {
            this.i18nCode = source.readString();
            this.scope = source.readString();
            this.icon = source.readString();
        }

        public GZLAuthScopeInfoBean() {
        }

        protected GZLAuthScopeInfoBean(Parcel in) {
            this.i18nCode = in.readString();
            this.scope = in.readString();
            this.icon = in.readString();
        }

        /**
         * writeList records each element's class name, and readList finds this CREATOR through
         * that class to rebuild each entry.
         */
        public static final Creator<GZLAuthScopeInfoBean> CREATOR = new Creator<GZLAuthScopeInfoBean>() {
            @Override
            public GZLAuthScopeInfoBean createFromParcel(Parcel source) {
                return new GZLAuthScopeInfoBean(source);
            }

            @Override
            public GZLAuthScopeInfoBean[] newArray(int size) {
                return new GZLAuthScopeInfoBean[size];
            }
        };
    }
}
