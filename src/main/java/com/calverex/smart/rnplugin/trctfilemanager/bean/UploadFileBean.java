package com.calverex.smart.rnplugin.trctfilemanager.bean;

/** One file a panel uploads for its device: the local path, its content type and the upload's task. */
public class UploadFileBean {
    public String devId;
    public String fileName;
    public String contentType;
    public String taskId;
    public String bizType;

    public UploadFileBean(String devId, String fileName, String contentType, String taskId, String bizType) {
        this.devId = devId;
        this.fileName = fileName;
        this.contentType = contentType;
        this.taskId = taskId;
        this.bizType = bizType;
    }
}
