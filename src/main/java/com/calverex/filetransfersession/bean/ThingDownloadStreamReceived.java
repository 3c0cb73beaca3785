/*
 * Describes one received download packet, with its position within the file and within the overall
 * transfer, and its payload as a string.
 */
package com.calverex.filetransfersession.bean;

public class ThingDownloadStreamReceived {

    public String deviceId;
    public String fileName;
    public String packetData;
    public Integer fileIndex;
    public Integer fileLength;
    public Integer packetType;
    public Integer packetIndex;
    public Integer totalFiles;
    public Integer packetLength;
    public Integer fileSerialNumber;
}
