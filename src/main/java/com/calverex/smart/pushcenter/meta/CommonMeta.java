/*
 * Holds one push as it will be shown, as private fields with plain getters and setters. Setters
 * store what they are given without checks or copies.
 */
package com.calverex.smart.pushcenter.meta;

import android.content.Intent;
import android.graphics.Bitmap;

import com.calverex.smart.pushcenter.bean.Media;

/** A push as it is shown: title, content, the intent a tap starts, media, pictures, type, id and time. */
public class CommonMeta {
    private String title;
    private String content;
    /**
     * The intent that a tap starts is held as given; this class does not build it.
     */
    private Intent intent;
    /**
     * Media is Serializable, but this class is not, since it also holds bitmaps and an intent.
     */
    private Media playMedia;
    /**
     * Both pictures are held as decoded bitmaps, so each CommonMeta keeps their pixels in memory
     * for as long as it lives.
     */
    private Bitmap largeIcon;
    private Bitmap bigPicture;
    private String type;
    private String messageId;
    /**
     * The time is kept as a string and is not parsed.
     */
    private String ts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Media getPlayMedia() {
        return playMedia;
    }

    public void setPlayMedia(Media playMedia) {
        this.playMedia = playMedia;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Bitmap getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(Bitmap bigPicture) {
        this.bigPicture = bigPicture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
