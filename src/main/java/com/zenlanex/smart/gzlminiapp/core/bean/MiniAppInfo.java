/*
 * Plain bean that the check-info answer maps onto and that is stored as JSON and read back, so its
 * getter and setter pairs are what the JSON mapping sees. Renaming one changes the stored key, and
 * entries saved under the old key then stop filling that field. Nested objects carry the package
 * signature (CheckInfo), access control, the widget package and the functional package. Primitive
 * fields read 0 or false when the source omits them.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * What the cloud says about one mini program version (the check-info answer): id, name, version,
 * where its package is and how it is signed, what it may reach, and its functional/widget packages.
 * Kept as JSON in the container's MMKV store.
 */
public class MiniAppInfo {
    private String miniProgramId;
    private String miniProgramName;
    private String icon;
    /**
     * versionCode and versionName are strings, so comparing versions needs parsing by the caller;
     * ordered as text, "10" would come before "9".
     */
    private String versionCode;
    private String versionName;
    private int versionType; // 1 release, 100 IDE debug
    private int experienceState; // 1: experience (preview) version
    /**
     * Address of the main package; the widget package has its own address in MiniWidgetInfo, and
     * this package's signature is in checkInfoVO.
     */
    private String codeDownloadUrl;
    private String channelId;
    /**
     * A primitive, so a stored entry without this key reads false, and the check is not skipped.
     */
    private boolean skipNetworkSafeCheck;
    private boolean isRemoved; // the mini program was taken off
    /**
     * These nested objects are null when the answer omits them, so callers must check before
     * reading their fields.
     */
    private AuthControl authControlVO;
    private CheckInfo checkInfoVO;
    private MiniWidgetInfo widgetInfoVO;
    private FunctionalInfoBean functionalInfoVO;
    private long lastUpdateTime;
    private int devType; // what the mini app is for: a device panel, a group panel, ...

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramName() {
        return miniProgramName;
    }

    public void setMiniProgramName(String miniProgramName) {
        this.miniProgramName = miniProgramName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public int getExperienceState() {
        return experienceState;
    }

    public void setExperienceState(int experienceState) {
        this.experienceState = experienceState;
    }

    public String getCodeDownloadUrl() {
        return codeDownloadUrl;
    }

    public void setCodeDownloadUrl(String codeDownloadUrl) {
        this.codeDownloadUrl = codeDownloadUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isSkipNetworkSafeCheck() {
        return skipNetworkSafeCheck;
    }

    public void setSkipNetworkSafeCheck(boolean skipNetworkSafeCheck) {
        this.skipNetworkSafeCheck = skipNetworkSafeCheck;
    }

    /**
     * The getter is isRemoved and the setter is setRemoved, so bean-based JSON names this property
     * "removed", not "isRemoved".
     */
    public boolean isRemoved() {
        return isRemoved;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to assign the field rather
     * than the parameter.
     */
    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public AuthControl getAuthControlVO() {
        return authControlVO;
    }

    public void setAuthControlVO(AuthControl authControlVO) {
        this.authControlVO = authControlVO;
    }

    public CheckInfo getCheckInfoVO() {
        return checkInfoVO;
    }

    public void setCheckInfoVO(CheckInfo checkInfoVO) {
        this.checkInfoVO = checkInfoVO;
    }

    public MiniWidgetInfo getWidgetInfoVO() {
        return widgetInfoVO;
    }

    public void setWidgetInfoVO(MiniWidgetInfo widgetInfoVO) {
        this.widgetInfoVO = widgetInfoVO;
    }

    public FunctionalInfoBean getFunctionalInfoVO() {
        return functionalInfoVO;
    }

    public void setFunctionalInfoVO(FunctionalInfoBean functionalInfoVO) {
        this.functionalInfoVO = functionalInfoVO;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
