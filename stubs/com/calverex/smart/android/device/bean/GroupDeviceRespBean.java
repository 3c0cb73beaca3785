// Stand-in for the device SDK's group member bean as the cloud lists it: a device that is or can be
// in a group, whether it is in, its product and whether it is online.
package com.calverex.smart.android.device.bean;

public class GroupDeviceRespBean {
    private String devId;
    private String productId;
    private boolean checked;
    private boolean devOnline;
    private boolean gwOnline = true;

    public boolean isGwOnline() { return gwOnline; }
    public void setGwOnline(boolean gwOnline) { this.gwOnline = gwOnline; }

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isDevOnline() { return devOnline; }
    public void setDevOnline(boolean devOnline) { this.devOnline = devOnline; }
}
