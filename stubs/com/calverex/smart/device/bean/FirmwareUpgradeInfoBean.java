package com.calverex.smart.device.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

// Stand-in for the device SDK's firmware bean of a directly connected device: a firmware and the
// file its new version was downloaded to.
public class FirmwareUpgradeInfoBean extends UpgradeInfoBean {
    private String filePath;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
