package com.calverex.smart.ipc.ap.view;

/**
 * The access point mode page: loading, the camera's state, the switch results, and the Wi-Fi the
 * phone joins.
 */
public interface ICameraAPView {
    void showLoading();

    void hideLoading();

    /** The camera is in access point mode. */
    void showDeviceAPModel();

    /** The camera is not in access point mode; its access point name. */
    void showDeviceUnAPModel(String ssid);

    /** The camera did not answer. */
    void showUnDeviceStatus();

    void showStartDeviceAPModelSuccess();

    void showStartDeviceAPModelFail();

    void showStopDeviceAPModelSuccess();

    void showStopDeviceAPModelFail();

    /** Asks whether the camera should take the phone's time before its access point starts. */
    void showAPSyncTimeDialog(String ssid, String pwd);

    /** The phone is joining the Wi-Fi named ssid. */
    void showWifiLoading(String ssid);

    /** The phone joined the Wi-Fi named ssid. */
    void setFinishResult(String ssid);
}
