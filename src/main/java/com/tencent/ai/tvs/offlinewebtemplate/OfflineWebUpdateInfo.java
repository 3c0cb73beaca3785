/*
 * Public fields with setters; md5 is the only field with a getter, so other readers use the fields
 * directly.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

/**
 * One update package of the offline web templates, as the update check describes it.
 */
public class OfflineWebUpdateInfo {
    public int id;
    public String channel;
    public String title;
    public String versionName;
    public long versionCode;
    public String fileName;
    public long size;
    /**
     * OfflineFileUtil.md5sum returns lower-case hex, so an exact string comparison with this value
     * matches only if it is lower-case too.
     */
    public String md5;
    public String downloadUrl;
    public String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Leaves out channel, title, versionName, md5 and description.
        return "OfflineWebUpdateInfo{id=" + id + ", versionCode=" + versionCode + ", fileName='" + fileName
                + "', size=" + size + ", downloadUrl='" + downloadUrl + "'}";
    }
}
