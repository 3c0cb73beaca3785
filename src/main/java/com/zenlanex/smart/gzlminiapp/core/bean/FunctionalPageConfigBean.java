/*
 * Parcelable config of one functional page that fastjson also maps: app id, entry code, version
 * and version type. getKey picks the identifier for the page and prefers a non-empty entry code
 * over the app id. Parceling carries only app id, entry code and version. versionType is read back
 * as null in a new instance, and readFromParcel leaves it unchanged on an existing one.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class FunctionalPageConfigBean implements Parcelable {

    /**
     * The JSON key is the lowercase appid, so fastjson maps this field from and to that key
     * instead of appId.
     */
    @JSONField(name = "appid")
    private String appId;
    private String entryCode;
    private String version;
    private String versionType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEntryCode() {
        // An empty entry code is reported as null, so callers see a single absent value whether
        // the field was unset or empty.
        if(TextUtils.isEmpty(this.entryCode)) {
            return null;
        }
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    /**
     * 优先返回 entryCode , 如果为空则返回 appId
     * @return 如果entryCode有值则返回entryCode ； 否则，返回appId
     */
    public String getKey() {
        // With appId a1 and entryCode null or empty, the key is a1. With entryCode e1, the key is
        // e1 whatever appId holds.
        if(TextUtils.isEmpty(this.entryCode)) {
            return this.appId;
        }
        return this.entryCode;
    }

    @Override
    public String toString() {
        // versionType is not included in this text.
        return "FunctionalPageConfigBean{" +
                "appId='" + appId + '\'' +
                ", entryCode='" + entryCode + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is app id, entry code, version, and both readers below must read in that same
        // order.
        dest.writeString(this.appId);
        dest.writeString(this.entryCode);
        dest.writeString(this.version);
    }

    public void readFromParcel(Parcel source) {
        this.appId = source.readString();
        this.entryCode = source.readString();
        this.version = source.readString();
    }

    public FunctionalPageConfigBean() {
    }

    protected FunctionalPageConfigBean(Parcel in) {
        this.appId = in.readString();
        this.entryCode = in.readString();
        this.version = in.readString();
    }

    public static final Parcelable.Creator<FunctionalPageConfigBean> CREATOR = new Parcelable.Creator<FunctionalPageConfigBean>() {
        @Override
        public FunctionalPageConfigBean createFromParcel(Parcel source) {
            return new FunctionalPageConfigBean(source);
        }

        @Override
        public FunctionalPageConfigBean[] newArray(int size) {
            return new FunctionalPageConfigBean[size];
        }
    };
}
