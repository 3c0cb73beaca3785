/*
 * Carries one scene recommendation tied to a device: the device and scene ids, a display name, and
 * optional library, source, background, jump and icon strings. Its three constructors chain into
 * one another, each adding a few fields, and every field also has a plain getter and setter. There
 * is no equals or hashCode override, so two beans compare equal only when they are the same
 * object.
 */
package com.calverex.smart.device.list.api.bean;

public class DeviceSceneRecommendBean {

    private String devId;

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
     * Minimal form: sets only devId, sceneId and name; the other seven strings stay null until
     * set.
     */
    public DeviceSceneRecommendBean(String devId, String sceneId, String name) {
        this.devId = devId;
        this.sceneId = sceneId;
        this.name = name;
    }

    /**
     * Delegates the first three values to the minimal constructor, then adds five more; iconUrl
     * and iconTitle stay null.
     */
    public DeviceSceneRecommendBean(String devId,String sceneId,String name,
                                    String libraryId,String recommendSource,String background,
                                    String jumpType,String jumpUrl) {
        this(devId, sceneId, name);
        this.libraryId = libraryId;
        this.recommendSource = recommendSource;
        this.background = background;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    /**
     * Full form: chains through the eight-argument constructor and then fills the two icon fields,
     * so all ten fields are set.
     */
    public DeviceSceneRecommendBean(String devId,String sceneId,String name,
                                    String libraryId,String recommendSource,String background,
                                    String jumpType,String jumpUrl,String iconUrl,String iconTitle) {
        this(devId,sceneId,name,libraryId,recommendSource,background,jumpType,jumpUrl);
        this.iconUrl = iconUrl;
        this.iconTitle = iconTitle;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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
        // Wraps every value in single quotes, so a field that was never set prints as 'null' and
        // can be told apart from an empty string, which prints as ''.
        return "DeviceSceneRecommendBean{" +
                "devId='" + devId + '\'' +
                ", sceneId='" + sceneId + '\'' +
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
}
