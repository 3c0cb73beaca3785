/*
 * Reports upload progress for one device and file path.
 */
package com.calverex.filetransfersession.bean;

public class ThingUploadProgress {

    public String deviceId;
    public String filePath;
    public Float progress;
}
