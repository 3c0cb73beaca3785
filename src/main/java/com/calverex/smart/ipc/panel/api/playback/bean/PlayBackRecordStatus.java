/*
 * Immutable result of a playback record action. It carries a record flag, a success flag, a video
 * play status, and either a numeric error code or a text message. The two constructors differ only
 * in that last argument.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

public class PlayBackRecordStatus {

    private boolean isRecord;

    private boolean success;

    private VideoPlayStatus.PlayStatus status;

    /**
     * Defaults to 0 when the message constructor is used; the error-code constructor leaves msg
     * null instead.
     */
    private int errCode = 0;

    private String msg;

    public PlayBackRecordStatus(boolean isRecord, boolean success, VideoPlayStatus.PlayStatus status, int errCode) {
        this.isRecord = isRecord;
        this.success = success;
        this.status = status;
        this.errCode = errCode;
    }

    public PlayBackRecordStatus(boolean isRecord, boolean success, VideoPlayStatus.PlayStatus status, String msg) {
        this.isRecord = isRecord;
        this.success = success;
        this.status = status;
        this.msg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public VideoPlayStatus.PlayStatus getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Leaves out errCode, so results that differ only by error code print the same.
        return "PlayBackRecordStatus{" +
                "isRecord=" + isRecord +
                ", success=" + success +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
