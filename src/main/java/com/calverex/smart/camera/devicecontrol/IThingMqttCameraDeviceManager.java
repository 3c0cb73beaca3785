package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.camera.devicecontrol.mode.PIRMode;
import com.calverex.smart.sdk.api.IThingDevice;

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

    /** The same, the answer parsed as the given type. */
    <T> void queryValueByDPCodeRemote(String dpCode, IQueryDpsCallback<T> callback, Class<T> type);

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

    /** Whether the camera has the doorbell's indoor chime type (dp chime_settings). */
    boolean isSupportChime();

    /** The chime types the doorbell offers (the dp's enum range), or null. */
    java.util.List<String> getChimeRange();

    /** The chime type as the camera last reported it, or null. */
    Object getChimeValue();

    /** Whether the camera has the chime's ringing time (dp chime_ring_time). */
    boolean isSupportChimeTime();

    /** The chime's ringing time in seconds as the camera last reported it, or null. */
    Object getChimeTimeValue();

    /** Whether the camera has picture flip (dp basic_flip). */
    boolean isSupportMirrorFlip();

    /** The flip modes (the dp's enum range), or null. */
    java.util.List<String> getMirrorFlipModeRange();

    /** The flip mode as the camera last reported it, or null. */
    Object getMirrorFlipMode();

    /** The onvif sign-in method as the camera last reported it, or null. */
    String getOnvifAuthenticationMode();

    /** The onvif sign-in methods (the dp's enum range), or null. */
    java.util.List<String> getOnvifAuthenticationRange();

    /** Whether the camera has the ONVIF IP address (dp onvif_ip_addr). */
    boolean isSupportOnvifIp();

    /** The onvif ip address as the camera last reported it, or null. */
    Object getOnvifIp();

    /** Whether the camera has the SD card recording switch (dp record_switch). */
    boolean isSupportSdCardRecordSwitch();

    /** Whether the SD card recording switch is on as the camera last reported it. */
    boolean isSDCardRecordSwitch();

    /** Whether the camera has recording without sound (dp ipc_mute_record). */
    boolean isSupportSdCardRecordMuteSwitch();

    /** Whether recording without sound is on as the camera last reported it. */
    boolean isSDCardRecordMuteSwitch();

    /** Whether the camera has SD card formatting (dp sd_format). */
    boolean isSupportStorageFormat();

    /** The picture the door bell last reported of its caller (dp doorbell_pic; a report is a DOOR_BELL_PICTURE event). */
    Object getDoorBellPicture();

    /** Formats the camera's SD card (dp sd_format); answered as an SDCARD/FORMAT event. */
    void formatSdcard();

    /** Asks how far the SD card's formatting is (dp sd_format_state, percent); answered as an SDCARD/PROGRESS event. */
    void requestFormatStatus();

    /** Puts the camera to sleep or wakes it from sleep (dp basic_private); answered as a SLEEP event. */
    void enableSleep(boolean enable);

    /** Wakes a camera that sleeps (dp wireless_awake). */
    void enableWirelessWake();

    /** Whether the camera can have cloud storage (the cloud says). */
    boolean isSupportCloudStorage();

    /** Whether the camera has motion detection time pieces (dp motion_timer_setting). */
    boolean isSupportMotionMonitorTimePiece();

    /** Whether the camera has remote unlocking (dp ipc_remote_unlock). */
    boolean isSupportRemoteUnlock();

    /** Whether the camera has restarting the device (dp device_restart). */
    boolean isSupportRestartDevice();

    /** Whether the camera has restarting the base station (dp base_station_restart). */
    boolean isSupportRestartStationDevice();

    /** Whether the camera has face recognition (dp face_recognition). */
    boolean isSupportFaceRecognition();

    /** Whether the camera has the base station's detection settings (dp base_station_pir). */
    boolean isSupportStationDetection();

    /** Whether the camera has the base station's doorbell settings (dp base_station_doorbell). */
    boolean isSupportStationDoorbellSet();

    /** Whether the camera has the base station's status light (dp base_station_indicator). */
    boolean isSupportStationIndicatorLight();

    /** Whether the base station has an alert siren (dp base_station_siren). */
    boolean isSupportStationAlertSiren();

    /** Whether the base station's alert siren sounds. */
    boolean isOpenStationAlertSiren();

    /** Sounds or stops the base station's siren; answered as a STATION_ALERT_SIREN event. */
    void requestStationAlertSiren(boolean open);

    /** Whether the camera has sleep (privacy) mode (dp basic_private). */
    boolean isSupportSleep();

    /** Whether sleep mode is on as the camera last reported it. */
    boolean isSleepOpen();

    /** The camera's Wi-Fi signal (dp wifi_signal), told as a WIFI_SIGNAL event once known. */
    void requestWifiSignal();

    /** Whether the camera has the access point mode (dp ipc_ap_mode). */
    boolean isSupportAp();

    /** The access point mode the camera last reported. */
    Object getCurrentApModel();

    /** The PIR level the camera reports (dp pir_switch). */
    Object getPIR();

    /** Sends the PIR level; the answer comes as a PIR event. */
    void setPIR(PIRMode mode);

    /** Restarts the camera (dp device_restart). */
    void enableRestartDevice(boolean enable);

    /** Restarts the base station (dp base_station_restart). */
    void enableRestartStationDevice(boolean enable);

    /** The device SDK's handle of the camera (rename, remove). */
    IThingDevice getThingDevice();

    /** Sends the camera's pan-tilt-zoom and tracking dps. */
    IThingIPCPTZ getPTZManager();

    boolean isSupportHumanFilter();

    boolean isHumanFilterOpen();

    void enableHumanFilterSwitch(boolean open);

    /** A dp read from the device, failing when it does not answer within the time (ms). */
    <T> void queryValueByDPCodeRemoteWithTimeout(String dpCode, long timeout, IQueryDpsCallback<T> callback, Class<T> type);

    /** The base station's storage choice (bits of its storage kinds; dp base_station_storage_cur_set). */
    boolean isSupportStationStorageCurSet();

    Object getStationStorageCurSet();

    /** The storage kinds the base station has (bits; dp base_station_storage_type). */
    boolean isSupportStationStorageType();

    Object getStationStorageType();

    /** The base station's SD card state (dp base_station_sd_status). */
    boolean isSupportStationSDState();

    Object getStationSDState();

    /** Asks for the station's SD card state: answered as a STATION_SD_STATUS event. */
    void requestStationSDState();

    /** The station's SD card format (dp base_station_sd_format), answered as STATION_SD_FORMAT. */
    boolean isSupportStationSDFormat();

    void formatStationSdcard();

    /** The station's format progress (dp base_station_sd_format_state), answered as STATION_SD_FORMAT_STATE. */
    boolean isSupportStationSDFormatStatus();

    void requestStationSDFormatStatus();

    /** The station's SD card space "total|used|free" (dp base_station_sd_storage), answered as STATION_SD_STORAGE. */
    boolean isSupportStationSDStorage();

    void requestStationSDStorage();

    /** Ejects the station's SD card (dp base_station_sd_umount), answered as STATION_SD_UMOUNT. */
    boolean isSupportStationSDUninstall();

    void uninstallStationSdcard();

    /** A lock's remote unlock request (dp unlock_request: the seconds it waits for an answer). */
    boolean isSupportRemoteUnlockRequest();

    /** Answers the lock's pending unlock request with a refusal (unlock_request 0). */
    void sendRemoteUnlockRequest();

    /** The lock's remote unlock result (dp remote_unlock_result). */
    boolean isSupportRemoteUnlockResult();

    /** The lock's door state while unlocking (dp unlock_monitor). */
    boolean isSupportRemoteUnlockMonitor();

    /** The lock's Bluetooth unlock result (dp unlock_ble_result). */
    boolean isSupportRemoteUnlockBluetooth();
}
