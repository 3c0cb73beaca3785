package com.calverex.smart.activator.scan.qrcode.bean;

/**
 * The action data of an enhanced pairing code: the product, the device, its pin, the hotspot name and which way
 * ("0" hotspot, "1" Bluetooth Wi-Fi) comes first.
 */
public class EnhanceQrcodeBean {
    private String pid;
    private String uuid;
    private String pin;
    private String hotspotName;
    private String priority;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "EnhanceQrcodeBean{pid='" + pid + "', uuid='" + uuid + "', hotspotName='" + hotspotName
                + "', priority='" + priority + "'}";
    }
}
