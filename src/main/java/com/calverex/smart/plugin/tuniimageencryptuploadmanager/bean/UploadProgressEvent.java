/*
 * Public-field payload for a whole file's upload: task and prefix, name and path, cloud URL, a
 * FragInfoBean list, error, code and extData.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class UploadProgressEvent {

    /**
     * 事件ID 由deviceId 和 timeStamp 组成
     */
    public String sid;
    public String taskId;
    public String prefix;
    public String name;
    public String filePath;
    public String cloudUrl;
    public List<FragInfoBean> frags;
    public String error;
    public String code;
    public Object extData;
}
