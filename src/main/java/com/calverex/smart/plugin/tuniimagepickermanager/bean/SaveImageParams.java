package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A picture to save to the album; whether its creation date becomes now. */
public class SaveImageParams {
    public String filePath;
    public boolean modifyCreationDate;
}
