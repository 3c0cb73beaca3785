/*
 * The constructor fixes device, action, sub-action, status and requester hash. The payload or the
 * error is added afterwards through setObj or setError, so a model carries whichever of the two
 * its sender set and null for the other.
 */
package com.calverex.smart.camera.utils.event.model;

/**
 * One camera result on the event bus: which device, what was done ({@link ACTION} and
 * {@link SUB_ACTION}), whether it worked ({@code status} 1 success, 2 failure), its value or error,
 * and the identity hash of the object that asked for it ({@code hashCode}), so a model acts only on
 * its own requests.
 */
public class CameraNotifyModel {

    /**
     * The operation a result answers; SUB_ACTION, read separately through getSubAction, splits it
     * further.
     */
    public enum ACTION {
        NONE, START, STOP, OVER, PROGRESS, FORMAT, SET_STATUS, REQUEST_STATUS, REQUEST_DAY_DATE,
        VIDEO_INFO, SESSION, SLEEP, PIR, SDCARD, STATION_SD_STATUS, STATION_SD_FORMAT,
        STATION_SD_FORMAT_STATE, STATION_SD_STORAGE, STATION_SD_UMOUNT, WIFI_SIGNAL, FIRMWARE_UPGRADE,
        CLOUD_VIDEO, PLAYBACK_DATA, DELETE_MESSAGE, NETWORK_STATUS, DEVICE_UPDATE, DEVICE_STATUS,
        DEVICE_REMOVE, DOOR_BELL_PICTURE, IPC_AP_MODE, IPC_AP_SWITCH,
        IPC_DOORBELL_REMOTE_UNLOCK_REQUEST, IPC_DOORBELL_REMOTE_UNLOCK_RESULT,
        IPC_DOORBELL_REMOTE_UNLOCK_MONITOR, IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH, STATION_ALERT_SIREN, FRAME_DATA,
        CONNECT, PREVIEW, HUNAN_FILTER, IPC_AP_WIFI_CONNECTED
    }

    public enum SUB_ACTION {
        NONE, START, STOP, OVER, PROGRESS, FORMAT, SET_STATUS, REQUEST_STATUS, REQUEST_DAY_DATE, VIDEO_INFO, SDCARD_STATUS
    }

    /**
     * status holds one of these two; the constructor does not check it, so any other int is stored
     * as given.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;

    private String devId;
    /**
     * The NONE initialisers are overwritten by the constructor, which stores null as well if the
     * sender passes it.
     */
    private ACTION action = ACTION.NONE;
    private SUB_ACTION subAction = SUB_ACTION.NONE;
    private int status;
    private Object obj;
    private String errorCode;
    private String errorMsg;
    /**
     * The requester's identity, unrelated to Object.hashCode, which this class does not override;
     * getHashCode reads it.
     */
    private int hashCode;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, int hashCode) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.hashCode = hashCode;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getHashCode() {
        return hashCode;
    }

    @Override
    public String toString() {
        // errorMsg and hashCode are left out of the text.
        return "CameraNotifyModel{devId=" + devId + ", action=" + action + ", subAction=" + subAction
                + ", status=" + status + ", obj=" + obj + ", errorCode=" + errorCode + "}";
    }
}
