// Stand-in for the home SDK's per-device business properties bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.bean;

public class DeviceBizPropBean {
    private String devId;
    /** the device's Bluetooth capability bits, as a decimal number */
    private String bluetoothCapability;
    /** 2 while the device upgrades its firmware */
    private int otaUpgradeStatus;

    public int getOtaUpgradeStatus() { return otaUpgradeStatus; }
    public void setOtaUpgradeStatus(int otaUpgradeStatus) { this.otaUpgradeStatus = otaUpgradeStatus; }

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getBluetoothCapability() { return bluetoothCapability; }
    public void setBluetoothCapability(String bluetoothCapability) { this.bluetoothCapability = bluetoothCapability; }

    /** a Zigbee gateway that pairs sub-devices by their install code */
    private boolean zigbeeInstallCode;

    public boolean isZigbeeInstallCode() { return zigbeeInstallCode; }
    public void setZigbeeInstallCode(boolean zigbeeInstallCode) { this.zigbeeInstallCode = zigbeeInstallCode; }

    /** how a Bluetooth beacon device was paired (its network kind); beacons group only with their own kind */
    private String beaconCategory;

    public String getBeaconCategory() { return beaconCategory; }
    public void setBeaconCategory(String beaconCategory) { this.beaconCategory = beaconCategory; }

    /** the device's state on the local node network ("Yu"); 0 when it is on none */
    private int yuNetState;

    public int getYuNetState() { return yuNetState; }
    public void setYuNetState(int yuNetState) { this.yuNetState = yuNetState; }
}
