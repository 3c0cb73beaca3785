package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/**
 * End of an upload task: the files uploaded and those that failed.
 */
public class UploadCompleteEvent {
    public String sid;
    public String taskId;
    public String prefix;
    public List<String> uploaded;
    public List<String> failed;
    public Object extData;
}
