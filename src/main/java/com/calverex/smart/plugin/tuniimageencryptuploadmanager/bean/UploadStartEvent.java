/*
 * Public-field payload announcing an upload task with its file count, prefix and extData.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class UploadStartEvent {

    /**
     * 事件ID 由deviceId 和 timeStamp 组成
     */
    public String sid;

    public String taskId;

    public Integer fileCount;

    public String prefix;

    public Object extData;
}
