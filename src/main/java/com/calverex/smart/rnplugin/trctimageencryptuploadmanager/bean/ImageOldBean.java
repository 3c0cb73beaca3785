package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean;

/** One image of a panel's upload: its uri and title as JS gives them, and what the upload made of it. */
public class ImageOldBean {
    public String image;
    public String title;
    public int fileSize;
    /** The history row's id once the image is up. */
    public String fileId;
    public int errorCode;
    /** Tells the images of one batch apart (P2PUploadUtil.getUniqueId). */
    public int uniqueId;
    /** Whether a failed upload is kept in the history with its error code. */
    public boolean saveErrorInfo;
}
