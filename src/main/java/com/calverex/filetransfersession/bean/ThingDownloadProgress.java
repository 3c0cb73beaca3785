/*
 * Reports per-file download progress for one device as a Float.
 */
package com.calverex.filetransfersession.bean;

public class ThingDownloadProgress {

    public String deviceId;
    public String fileName;
    public Float progress;
}
