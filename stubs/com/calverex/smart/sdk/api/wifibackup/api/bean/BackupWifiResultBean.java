// Stand-in for the device SDK's answer to a new backup Wi-Fi list: the list the device keeps.
package com.calverex.smart.sdk.api.wifibackup.api.bean;

import java.util.ArrayList;
import java.util.List;

public class BackupWifiResultBean {
    public List<BackupWifiBean> backupList = new ArrayList<>();
}
