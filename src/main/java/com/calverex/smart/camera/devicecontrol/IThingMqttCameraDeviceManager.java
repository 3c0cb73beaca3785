package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.android.camera.sdk.callback.IQueryDpsCallback;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

/**
 * A camera's settings over its dps (sent to and reported by the device through the cloud's MQTT
 * channel). Results reach the owner as {@link com.calverex.smart.camera.utils.event.model.CameraNotifyModel}s
 * on the event bus, marked with the owner's identity hash.
 */
public interface IThingMqttCameraDeviceManager {

    void registorThingDeviceListener();

    void unRegistorThingDeviceListener();

    void onDestroy();

    String getDevId();

    /** Whether the device's schema has the dp. */
    boolean querySupportByDPCode(String dpCode);

    /** The dp's current value as the device last reported it, or null. */
    <T> T queryValueByDPCode(String dpCode, Class<T> tClass);

    /** Asks the device for the dp's value; the answer comes when the device reports it. */
    <T> void queryValueByDPCodeRemote(String dpCode, IQueryDpsCallback<T> callback);

    void publishDP(String dpCode, Object value, IPublishDpsCallback callback);

    /** The dp's schema property (its range, unit, ...) parsed into the given bean, or null. */
    <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> tClass);

    /** Whether a value set for the dp while the device slept has not reached it yet. */
    boolean isNotDPSynchronized(String dpCode);

    /** Asks the camera for its access point mode (answered as IPC_AP_MODE). */
    void getAPModel();

    /** Turns the camera's own access point on or off: {ap_enable, ap_ssid, ap_pwd} (answered as IPC_AP_SWITCH). */
    void enableAPSwitch(String apSwitchJson);

    /** Whether the camera takes the phone's time while it is in access point mode. */
    boolean isSupportAPsyncTime();

    /** Whether the camera reports its SD card's status (dp sd_status). */
    boolean isSupportSDcardStatus();

    /** The SD card status the camera last reported (an Integer), or null. */
    Object getSDCardStatusValue();

    /** Whether the camera has night vision modes (dp nightvision_mode). */
    boolean isSupportNightVisionMode();

    /** The night vision modes the camera offers (the dp's enum range), or null. */
    java.util.List<String> getNightVisionModeRange();

    /** The night vision mode the camera last reported, or null. */
    String getNightVisionModeValue();

    /** Whether the camera has a motion detection sensitivity (dp motion_sensitivity). */
    boolean isSupportMotionMonitorSensitivity();

    /** The motion detection sensitivity the camera last reported, or null. */
    String getMotionMonitorSensitivityValue();

    /** Sends the motion detection sensitivity; the camera's report of the dp tells the result. */
    void setMotionMonitorSensitivityMode(com.calverex.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode mode);

    /** Whether the camera has a sound detection sensitivity (dp decibel_sensitivity). */
    boolean isSupportSoundSensitivity();

    /** The sound detection sensitivity the camera last reported, or null. */
    Object getSoundSensitivityValue();

    /** Sends the sound detection sensitivity; the camera's report of the dp tells the result. */
    void setSoundSensitivity(com.calverex.smart.camera.devicecontrol.mode.SoundSensitivityMode mode);
}
