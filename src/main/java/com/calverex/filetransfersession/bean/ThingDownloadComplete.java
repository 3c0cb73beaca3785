/*
 * Identifies a finished download by device, file name and index.
 */
package com.calverex.filetransfersession.bean;

public class ThingDownloadComplete {

    public String deviceId;
    public String fileName;
    public Integer index;
}
