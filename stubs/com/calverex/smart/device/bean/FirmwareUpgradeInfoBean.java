package com.calverex.smart.device.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

// Stand-in for the device SDK's firmware bean of a directly connected device: a firmware, where the
// cloud publishes its new version (URL, MD5) and the file it was downloaded to.
public class FirmwareUpgradeInfoBean extends UpgradeInfoBean {
    private String filePath;
    private String url;
    private String md5;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
