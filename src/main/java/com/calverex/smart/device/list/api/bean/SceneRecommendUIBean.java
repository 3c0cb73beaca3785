/*
 * Holds one scene recommendation for display: scene id, name, library, source, background, jump
 * type and URL, and icon URL and title. It can be passed between Android components as a
 * Parcelable or stored through Java serialization. Parcel data moves through one pair of methods:
 * writeToParcel writes the nine strings in a fixed order, and readFromParcel reads them back in
 * that same order for both the parcel constructor and any caller refilling an existing bean. The
 * fields match DeviceSceneRecommendBean's, apart from devId.
 */
package com.calverex.smart.device.list.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SceneRecommendUIBean implements Serializable, Parcelable {

    private String sceneId;

    private String name;

    private String libraryId;

    private String recommendSource;

    private String background;

    private String jumpType;

    private String jumpUrl;

    private String iconUrl;

    private String iconTitle;

    /**
     * Leaves every field null until the setters fill them.
     */
    public SceneRecommendUIBean() {
    }

    /**
     * Reuses readFromParcel so the read order is defined in one place only.
     */
    protected SceneRecommendUIBean(Parcel in) {
        readFromParcel(in);
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(String recommendSource) {
        this.recommendSource = recommendSource;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    @Override
    public String toString() {
        // Quotes each value, so an unset field prints as 'null' and differs from an empty string,
        // which prints as ''.
        return "SceneRecommendUIBean{" +
                "sceneId='" + sceneId + '\'' +
                ", name='" + name + '\'' +
                ", libraryId='" + libraryId + '\'' +
                ", recommendSource='" + recommendSource + '\'' +
                ", background='" + background + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconTitle='" + iconTitle + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the parcel format: readFromParcel must read the same nine strings in
        // exactly this order, or values land in the wrong fields. Parcel.writeString accepts null,
        // so unset fields survive the trip as null.
        dest.writeString(this.sceneId);
        dest.writeString(this.name);
        dest.writeString(this.libraryId);
        dest.writeString(this.recommendSource);
        dest.writeString(this.background);
        dest.writeString(this.jumpType);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconTitle);
    }

    /**
     * Overwrites all nine fields of this instance from the parcel's current position, so it can
     * also refill a bean that already holds data. The parcel must have been written by
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.sceneId = source.readString();
        this.name = source.readString();
        this.libraryId = source.readString();
        this.recommendSource = source.readString();
        this.background = source.readString();
        this.jumpType = source.readString();
        this.jumpUrl = source.readString();
        this.iconUrl = source.readString();
        this.iconTitle = source.readString();
    }

    /**
     * Required by Parcelable to rebuild beans from a parcel; it goes through the protected
     * constructor and so through readFromParcel.
     */
    public static final Creator<SceneRecommendUIBean> CREATOR = new Creator<SceneRecommendUIBean>() {
        @Override
        public SceneRecommendUIBean createFromParcel(Parcel source) {
            return new SceneRecommendUIBean(source);
        }

        @Override
        public SceneRecommendUIBean[] newArray(int size) {
            return new SceneRecommendUIBean[size];
        }
    };
}
