// Stand-in for the SDK's bean of one share between two accounts as one of them sees it: the other
// account, the name given to it and the devices shared.
package com.calverex.smart.home.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareUserDetailBean {
    private String userName;
    private String remarkName;
    private List<DeviceShareBean> devices = new ArrayList<>();

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String remarkName) { this.remarkName = remarkName; }
    public List<DeviceShareBean> getDevices() { return devices; }
    public void setDevices(List<DeviceShareBean> devices) { this.devices = devices; }
}
