/*
 * Bundles deviceId, sid, a list of file strings and untyped extData.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class UploadFileBean {
    public String deviceId;
    public String sid;
    public List<String> fileList;
    public Object extData;
}
