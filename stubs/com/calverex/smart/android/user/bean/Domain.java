// Stand-in for the user SDK's account region bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.android.user.bean;

public class Domain {
    private String regionCode;

    public String getRegionCode() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }

    private String mobileApiUrl;

    /** The account's API address: the cloud's (ThingSmartNetWork.getServiceHostUrl) unless set. */
    public String getMobileApiUrl() {
        return mobileApiUrl != null ? mobileApiUrl : com.calverex.smart.android.network.ThingSmartNetWork.getServiceHostUrl();
    }
    public void setMobileApiUrl(String mobileApiUrl) { this.mobileApiUrl = mobileApiUrl; }

    // the cloud's other endpoints of a private cloud (logs, QUIC, voice, MQTT, gateways)
    private String logUrl;
    public String getLogUrl() { return logUrl; }
    public void setLogUrl(String logUrl) { this.logUrl = logUrl; }
    private String mobileQuicUrl;
    public String getMobileQuicUrl() { return mobileQuicUrl; }
    public void setMobileQuicUrl(String mobileQuicUrl) { this.mobileQuicUrl = mobileQuicUrl; }
    private String aispeechQuicUrl;
    public String getAispeechQuicUrl() { return aispeechQuicUrl; }
    public void setAispeechQuicUrl(String aispeechQuicUrl) { this.aispeechQuicUrl = aispeechQuicUrl; }
    private String aispeechHttpsUrl;
    public String getAispeechHttpsUrl() { return aispeechHttpsUrl; }
    public void setAispeechHttpsUrl(String aispeechHttpsUrl) { this.aispeechHttpsUrl = aispeechHttpsUrl; }
    private String mobileMqttUrl;
    public String getMobileMqttUrl() { return mobileMqttUrl; }
    public void setMobileMqttUrl(String mobileMqttUrl) { this.mobileMqttUrl = mobileMqttUrl; }
    private String gwApiUrl;
    public String getGwApiUrl() { return gwApiUrl; }
    public void setGwApiUrl(String gwApiUrl) { this.gwApiUrl = gwApiUrl; }
    private String gwMqttUrl;
    public String getGwMqttUrl() { return gwMqttUrl; }
    public void setGwMqttUrl(String gwMqttUrl) { this.gwMqttUrl = gwMqttUrl; }
    private String mqttQuicUrl;
    public String getMqttQuicUrl() { return mqttQuicUrl; }
    public void setMqttQuicUrl(String mqttQuicUrl) { this.mqttQuicUrl = mqttQuicUrl; }
    private String mobileMediaMqttUrl;
    public String getMobileMediaMqttUrl() { return mobileMediaMqttUrl; }
    public void setMobileMediaMqttUrl(String mobileMediaMqttUrl) { this.mobileMediaMqttUrl = mobileMediaMqttUrl; }
}
