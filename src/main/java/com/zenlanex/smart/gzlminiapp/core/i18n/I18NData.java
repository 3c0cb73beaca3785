/*
 * Carries a language key, its translation object and a version string between Android components
 * as a Parcelable. writeToParcel, readFromParcel and the Parcel constructor all use the same order
 * (key, content, version), because Parcel values are read by position. The JSONObject travels
 * through Java serialization.
 */
package com.zenlanex.smart.gzlminiapp.core.i18n;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class I18NData implements Parcelable {

    private String langKey;

    private JSONObject langContent;

    private String version;

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public JSONObject getLangContent() {
        return langContent;
    }

    public void setLangContent(JSONObject langContent) {
        this.langContent = langContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.langKey);
        // Written with writeSerializable, so everything inside the content object must be
        // serializable. Both read paths cast the value back to JSONObject.
        dest.writeSerializable(this.langContent);
        dest.writeString(this.version);
    }

    public void readFromParcel(Parcel source) {
        this.langKey = source.readString();
        this.langContent = (JSONObject) source.readSerializable();
        this.version = source.readString();
    }

    public I18NData() {
    }

    protected I18NData(Parcel in) {
        this.langKey = in.readString();
        this.langContent = (JSONObject) in.readSerializable();
        this.version = in.readString();
    }

    /**
     * Required by the Parcelable contract; it rebuilds instances through the protected
     * constructor.
     */
    public static final Parcelable.Creator<I18NData> CREATOR = new Parcelable.Creator<I18NData>() {
        @Override
        public I18NData createFromParcel(Parcel source) {
            return new I18NData(source);
        }

        @Override
        public I18NData[] newArray(int size) {
            return new I18NData[size];
        }
    };
}
