// Stand-in for the BLE SDK's firmware upgrade info bean (what the cloud offers a BLE/mesh device):
// the firmware's type, the version offered and the one running, its file (url, size, MD5 as Base64)
// and whether it must be installed (upgradeType 2).
package com.calverex.smart.android.blemesh.bean;

public class BLEUpgradeBean {
    private int type;
    private String version;
    private String currentVersion;
    private String url;
    private long fileSize;
    private String md5;
    private String desc;
    private int upgradeType;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
}
