// Stand-in for the device SDK's backup Wi-Fi list of a device.
package com.calverex.smart.sdk.api.wifibackup.api.bean;

import java.util.ArrayList;
import java.util.List;

public class BackupWifiListInfo {
    public List<BackupWifiBean> backupList = new ArrayList<>();
}
