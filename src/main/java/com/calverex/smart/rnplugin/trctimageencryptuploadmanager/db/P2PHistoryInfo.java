/*
 * Carries one history row between HistoryInfoDao and its callers. Each field matches the table
 * column of the same name, and the DAO fills every field on read and writes every field on insert.
 * Nothing is checked here, so the id must be set before an insert, since the table's id column is
 * NOT NULL.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db;

/** One file a panel sent to its device over P2P: a row of the upload history. */
public class P2PHistoryInfo {
    /**
     * The row's key: inserting another info with this id replaces the stored row.
     */
    private String id;
    private String uId;
    private String deviceId;
    /** image or video */
    private String type;
    /**
     * Matched exactly as text by getUploadHistoryByFileAndTime.
     */
    private String path;
    private String thumbPath;
    private String title;
    /**
     * Milliseconds in the time-range lookup; reads sort on it newest first.
     */
    private long timestamp;
    private int width;
    private int height;
    /**
     * The size column is INTEGER; it is read back with getInt.
     */
    private int size;
    private int duration;
    /** Set when a failed upload was kept (saveErrorInfo). */
    private String errorCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
