/*
 * Carries the settings for one React Native JS bundle (name, version, main module, main component,
 * asset name, file path and a memory-loaded flag) and lets them travel through an Android Parcel.
 * writeToParcel, readFromParcel and the Parcel constructor all use the same field order, with the
 * flag stored as one byte. Any new field must be added to all three at the same position.
 */
package com.calverex.smart.reactnative.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingBundleInfo implements Parcelable {
    private String name;
    private String version;
    /**
     * Default main module name; a parcel read replaces it with whatever was written, including
     * null.
     */
    private String jsMainModuleName = "index.android";
    /**
     * Default component name; like the module name, a parcel read overwrites it.
     */
    private String mainComponentName = "TYRCTApp";
    private String bundleAssetName;
    private String jsBundleFilePath;

    /**
     * Written to the parcel as 1 for true and 0 for false, and read back as true for any non-zero
     * byte.
     */
    private boolean isMemoryLoaded;

    public boolean isMemoryLoaded() {
        return isMemoryLoaded;
    }

    public void setMemoryLoaded(boolean memoryLoaded) {
        isMemoryLoaded = memoryLoaded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJsMainModuleName() {
        return jsMainModuleName;
    }

    public void setJsMainModuleName(String jsMainModuleName) {
        this.jsMainModuleName = jsMainModuleName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public void setMainComponentName(String mainComponentName) {
        this.mainComponentName = mainComponentName;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public void setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
    }

    public String getJsBundleFilePath() {
        return jsBundleFilePath;
    }

    public void setJsBundleFilePath(String jsBundleFilePath) {
        this.jsBundleFilePath = jsBundleFilePath;
    }


    @Override
    public int describeContents() {
        // No file descriptors or other special objects are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(jsMainModuleName);
        dest.writeString(mainComponentName);
        dest.writeString(bundleAssetName);
        dest.writeString(jsBundleFilePath);
        dest.writeByte(isMemoryLoaded ? (byte)1 : (byte)0);
    }

    /**
     * Refills an existing instance in place, reading in exactly the order writeToParcel wrote. If
     * the order differed, the version string would land in name, for example.
     */
    public void readFromParcel(Parcel source) {
        name = source.readString();
        version = source.readString();
        jsMainModuleName = source.readString();
        mainComponentName = source.readString();
        bundleAssetName = source.readString();
        jsBundleFilePath = source.readString();
        isMemoryLoaded = source.readByte() !=0;
    }

    public ThingBundleInfo() {
    }

    /**
     * Used by CREATOR; it mirrors readFromParcel field for field, so the two must change together.
     */
    protected ThingBundleInfo(Parcel in) {
        name = in.readString();
        version = in.readString();
        jsMainModuleName = in.readString();
        mainComponentName = in.readString();
        bundleAssetName = in.readString();
        jsBundleFilePath = in.readString();
        isMemoryLoaded = in.readByte() !=0;
    }

    /**
     * Parcelable requires this field so Android can rebuild instances; newArray returns an array
     * of nulls of the requested size.
     */
    public static final Creator<ThingBundleInfo> CREATOR = new Creator<ThingBundleInfo>() {
        @Override
        public ThingBundleInfo createFromParcel(Parcel source) {
            return new ThingBundleInfo(source);
        }

        @Override
        public ThingBundleInfo[] newArray(int size) {
            return new ThingBundleInfo[size];
        }
    };

}
