/*
 * Describes a file to upload: path, album name and extra data.
 */
package com.calverex.filetransfersession.bean;

public class ThingUploadFile {
    public String extData;
    public String filePath;
    public String albumName;
}
