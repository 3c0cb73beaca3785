package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A video to save to the album; whether its creation date becomes now. */
public class SaveVideoParams {
    public String filePath;
    public boolean modifyCreationDate;
}
