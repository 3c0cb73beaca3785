// Stand-in for the BLE SDK's firmware upgrade info bean (what the cloud offers a BLE/mesh device).
package com.calverex.smart.android.blemesh.bean;

public class BLEUpgradeBean {
    private String version;
    private String url;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
