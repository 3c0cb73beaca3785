/*
 * Derives one integer camera status from device flags plus the connection and preview states, and
 * notifies a listener when that status changes. Every setter stores its value and recomputes
 * through checkStatus. checkStatus picks the first matching condition in a fixed priority: info
 * error, unsupported, offline, waking, sleep, destroy, then connection and preview progress. The
 * status starts at STATUS_CONNECT_DOING.
 */
package com.calverex.smart.ipc.camera.multi.camera;

public class CameraStatus {

    public enum CONNECT {
        CONNECT_DESTROY,
        CONNECT_NORMAL,
        CONNECT_DOING,
        CONNECT_FAIL,
        CONNECT_SUCCESS
    }

    public enum PREVIEW {
        PREVIEW_DESTROY,
        PREVIEW_NORMAL,
        PREVIEW_DOING,
        PREVIEW_FAIL,
        PREVIEW_UI,
        PREVIEW_SUCCESS
    }

    public static final int STATUS_UN_SUPPORT = 1;
    public static final int STATUS_OFFLINE = 2;
    public static final int STATUS_SLEEP = 3;
    public static final int STATUS_WAKING = 4;

    /**
     * These device-level flags outrank every connection or preview state in checkStatus.
     */
    private boolean isUnSupport;
    private boolean isOffline;
    private boolean isSleep;
    private boolean isWaking;

    public static final int STATUS_CONNECT_DOING = 5;
    public static final int STATUS_PREVIEW_DOING = 6;
    public static final int STATUS_CONNECT_FAIL = 7;
    public static final int STATUS_PREVIEW_FAIL = 8;
    public static final int STATUS_DEVICE_INFO_ERROR = 9;

    public static final int STATUS_START_DESTROY = 10;
    public static final int STATUS_UNKNOWN_ERROR = 11;
    public static final int STATUS_PREVIEW_UI = 12;

    private boolean isInfoError;
    private boolean isDestroyDoing;
    private CONNECT connectStatus = CONNECT.CONNECT_NORMAL;
    private PREVIEW previewStatus = PREVIEW.PREVIEW_NORMAL;

    /**
     * Kept between updates. checkStatus starts from this value, so when no branch matches, the old
     * value stays.
     */
    private int status = STATUS_CONNECT_DOING;

    public interface OnCameraStatusListener {
        void onChanged(int status);
    }

    private OnCameraStatusListener onCameraStatusListener;

    public CameraStatus(OnCameraStatusListener onCameraStatusListener) {
        this.onCameraStatusListener = onCameraStatusListener;
    }

    public void setUnSupport(boolean unSupport) {
        isUnSupport = unSupport;
        updateStatus();
    }

    public boolean isUnSupport() {
        return isUnSupport;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
        updateStatus();
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setWaking(boolean waking) {
        isWaking = waking;
        updateStatus();
    }

    public void setInfoError(boolean infoError) {
        isInfoError = infoError;
        updateStatus();
    }

    public void setDestroyDoing(boolean destroyDoing) {
        isDestroyDoing = destroyDoing;
        updateStatus();
    }

    public void setConnectStatus(CONNECT connectStatus) {
        this.connectStatus = connectStatus;
        updateStatus();
    }

    public void setPreviewStatus(PREVIEW previewStatus) {
        this.previewStatus = previewStatus;
        updateStatus();
    }

    /**
     * Leaving sleep also clears waking. Example: with waking and sleep both true the status is
     * STATUS_WAKING; setSleep(false) drops both, so the status falls through to the connection and
     * preview checks.
     */
    public void setSleep(boolean sleep) {
        isSleep = sleep;
        if (!isSleep && isWaking) {
            isWaking = false;
        }
        updateStatus();
    }

    public int getStatus() {
        return status;
    }

    /**
     * True when the connection succeeded but preview has not started or has been torn down.
     */
    public boolean isConnectNoPreview() {
        return connectStatus == CONNECT.CONNECT_SUCCESS && (previewStatus == PREVIEW.PREVIEW_NORMAL || previewStatus == PREVIEW.PREVIEW_DESTROY);
    }

    /**
     * Looks only at the device flags, not at connection, preview or destroy state.
     */
    public boolean isDeviceNormal() {
        return !isInfoError && !isUnSupport && !isOffline && !isSleep && !isWaking;
    }

    private void updateStatus() {
        int oldStatus = status;
        status = checkStatus();
        // The listener hears only real changes; a setter that leaves the computed value the same
        // stays silent.
        if (oldStatus != status && onCameraStatusListener != null) {
            onCameraStatusListener.onChanged(getStatus());
        }
    }

    /**
     * Example: CONNECT_SUCCESS with PREVIEW_DOING gives STATUS_PREVIEW_DOING. With both at success
     * no branch matches, so the previous status, such as STATUS_PREVIEW_UI, is returned unchanged.
     */
    private int checkStatus() {
        int result = status;
        if (isInfoError) {
            result = STATUS_DEVICE_INFO_ERROR;
        } else if (isUnSupport) {
            result = STATUS_UN_SUPPORT;
        } else if (isOffline) {
            result = STATUS_OFFLINE;
        } else if (isWaking) {
            result = STATUS_WAKING;
        } else if (isSleep) {
            result = STATUS_SLEEP;
        } else if (isDestroyDoing || connectStatus == CONNECT.CONNECT_DESTROY || previewStatus == PREVIEW.PREVIEW_DESTROY) {
            result = STATUS_START_DESTROY;
        } else if (connectStatus == CONNECT.CONNECT_NORMAL || connectStatus == CONNECT.CONNECT_DOING) {
            result = STATUS_CONNECT_DOING;
        } else if (connectStatus == CONNECT.CONNECT_FAIL) {
            result = STATUS_CONNECT_FAIL;
        } else if (previewStatus == PREVIEW.PREVIEW_NORMAL || previewStatus == PREVIEW.PREVIEW_DOING) {
            result = STATUS_PREVIEW_DOING;
        } else if (previewStatus == PREVIEW.PREVIEW_FAIL) {
            result = STATUS_PREVIEW_FAIL;
        } else if (previewStatus == PREVIEW.PREVIEW_UI) {
            result = STATUS_PREVIEW_UI;
        }
        return result;
    }
}
