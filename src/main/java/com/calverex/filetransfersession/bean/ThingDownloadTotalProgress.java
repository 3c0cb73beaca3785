/*
 * Reports overall download progress for one device as a Float.
 */
package com.calverex.filetransfersession.bean;

public class ThingDownloadTotalProgress {

    public String deviceId;
    public Float progress;
}
