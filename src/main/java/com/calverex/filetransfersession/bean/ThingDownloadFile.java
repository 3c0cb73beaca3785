/*
 * Holds an album name, a JSON file string and a local path.
 */
package com.calverex.filetransfersession.bean;

public class ThingDownloadFile {

    public String albumName;
    public String jsonfiles;
    public String filePath;
}
