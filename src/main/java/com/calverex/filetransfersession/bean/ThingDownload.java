/*
 * Plain holder pairing a JSON file string with an album name.
 */
package com.calverex.filetransfersession.bean;

public class ThingDownload {

    public String jsonfiles;
    public String albumName;
}
