/*
 * Extends the shared source-info bean with a page path string and a map from string keys to
 * page-config beans, written after the parent's fields. writeToParcel, the protected constructor
 * used by CREATOR and readFromParcel all handle the parent's data first, then the path, then the
 * map as a count plus entries. The three must stay in step. As with the other maps here, a null
 * map comes back as an empty HashMap.
 */
package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlanex.smart.gzlminiapp.core.bean.FunctionalPageConfigBean;

import java.util.HashMap;
import java.util.Map;

public class GZLOfflineMiniSourceBean extends GZLOfflineSourceInfoBean {

    private String pagePath;
    private Map<String, FunctionalPageConfigBean> functionalPages;

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public Map<String, FunctionalPageConfigBean> getFunctionalPages() {
        return functionalPages;
    }

    public void setFunctionalPages(Map<String, FunctionalPageConfigBean> functionalPages) {
        this.functionalPages = functionalPages;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first. The subclass read paths call super before touching pagePath, so
        // this order is required.
        super.writeToParcel(dest, flags);

        dest.writeString(this.pagePath);
        // functionalPages is written as a count followed by key/value pairs; for three pages that
        // is 3 and then three key, value pairs. A null map is written as 0.
        dest.writeInt(this.functionalPages == null ? 0 : this.functionalPages.size());

        if (this.functionalPages != null) {
            for (Map.Entry<String, FunctionalPageConfigBean> entry : this.functionalPages.entrySet()) {
                dest.writeString(entry.getKey());
                // Each page config goes through writeParcelable, so a null value is recorded and
                // read back as null.
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Reading the parent first consumes its two strings, so the next read lands on pagePath.
        super.readFromParcel(source);

        this.pagePath = source.readString();
        int functionalPagesSize = source.readInt();
        // Built fresh on every read, so any entries held before are dropped, not merged.
        this.functionalPages = new HashMap<>(functionalPagesSize);
        for (int i = 0; i < functionalPagesSize; i++) {
            String key = source.readString();
            FunctionalPageConfigBean value = source.readParcelable(FunctionalPageConfigBean.class.getClassLoader());
            this.functionalPages.put(key, value);
        }
    }

    public GZLOfflineMiniSourceBean() {
    }

    protected GZLOfflineMiniSourceBean(Parcel in) {
        super(in);

        this.pagePath = in.readString();
        int functionalPagesSize = in.readInt();
        // This is the same loop as readFromParcel. The class loader lets readParcelable resolve
        // the config class by the name written for it.
        this.functionalPages = new HashMap<>(functionalPagesSize);
        for (int i = 0; i < functionalPagesSize; i++) {
            String key = in.readString();
            FunctionalPageConfigBean value = in.readParcelable(FunctionalPageConfigBean.class.getClassLoader());
            this.functionalPages.put(key, value);
        }
    }

    public static final Parcelable.Creator<GZLOfflineMiniSourceBean> CREATOR = new Parcelable.Creator<GZLOfflineMiniSourceBean>() {
        @Override
        public GZLOfflineMiniSourceBean createFromParcel(Parcel source) {
            return new GZLOfflineMiniSourceBean(source);
        }

        @Override
        public GZLOfflineMiniSourceBean[] newArray(int size) {
            return new GZLOfflineMiniSourceBean[size];
        }
    };
}
