/*
 * Public-field payload for one upload fragment: its index out of fragCount, name, path, cloud URL,
 * byte position and size, plus the whole file's path and size, error, code and extData.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class UploadFragProgressEvent {

    /**
     * 事件ID 由deviceId 和 timeStamp 组成
     */
    public String sid;
    public String taskId;
    public String prefix;
    public Integer fragIndex;
    public Integer fragCount;
    public String fragName;
    public String fragPath;
    public String fragCloudUrl;
    public Long fragPos;
    public Long fragSize;
    public String filePath;
    public Long fileSize;
    public String error;
    public String code;
    public Object extData;
}
