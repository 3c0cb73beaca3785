package com.calverex.smart.plugin.tuniaudiomanager.bean;

import android.media.MediaPlayer;

/**
 * An audio instance of the page and the player that plays it.
 */
public class MediaRecord {
    public final String contextId;
    public MediaPlayer mediaPlayer;

    public MediaRecord(String contextId, MediaPlayer mediaPlayer) {
        this.contextId = contextId;
        this.mediaPlayer = mediaPlayer;
    }
}
