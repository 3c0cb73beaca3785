/*
 * Holds the environment id and version, a channel id and directory paths for one plugin context as
 * plain strings with no checks. Each field stays null until it is set.
 */
package com.calverex.android.universal.base;

/**
 * @Description UniContext extra env
 **/
public class TUNIExtraEnv {

    /**
     * usual param
     */
    private String envId;
    private String envVersion;
    private String channelId;
    /**
     * Directory fields are stored exactly as given; nothing here creates or checks the paths.
     */
    private String tempDir;
    private String cacheDir;
    private String userDataDir;
    private String assetsDir;

    /**
     * dep param
     */
    private String commonDir;

    /**
     * TUNIReportUtils reads this value as the context id placed in every report bean, so reports
     * carry null until it is set.
     */
    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvVersion() {
        return envVersion;
    }

    public void setEnvVersion(String envVersion) {
        this.envVersion = envVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTempDir() {
        return tempDir;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getUserDataDir() {
        return userDataDir;
    }

    public void setUserDataDir(String userDataDir) {
        this.userDataDir = userDataDir;
    }

    public String getAssetsDir() {
        return assetsDir;
    }

    public void setAssetsDir(String assetsDir) {
        this.assetsDir = assetsDir;
    }

    @Deprecated
    public String getCommonDir() {
        return commonDir;
    }

    @Deprecated
    public void setCommonDir(String commonDir) {
        this.commonDir = commonDir;
    }
}
