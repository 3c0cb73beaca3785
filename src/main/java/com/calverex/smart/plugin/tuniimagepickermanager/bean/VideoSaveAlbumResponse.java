package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** Where the album keeps the saved file. */
public class VideoSaveAlbumResponse {
    public String localIdentifier;
}
