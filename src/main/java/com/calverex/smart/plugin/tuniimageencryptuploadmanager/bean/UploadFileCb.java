package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/**
 * The task id an upload was started under (its events carry it).
 */
public class UploadFileCb {
    public String taskId;
}
