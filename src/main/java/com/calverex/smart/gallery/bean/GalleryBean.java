package com.calverex.smart.gallery.bean;

import android.net.Uri;

/**
 * One picture or video of the phone's gallery, as the picker shows it.
 */
public class GalleryBean {
    private final String id;
    private final Uri uri;
    private final boolean video;
    private final int orientation;
    private final long size;
    private final int duration;

    public GalleryBean(String id, Uri uri, boolean video, int orientation, long size, int duration) {
        this.id = id;
        this.uri = uri;
        this.video = video;
        this.orientation = orientation;
        this.size = size;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public boolean isVideo() {
        return video;
    }

    public Uri getImgUri() {
        return uri;
    }

    public Uri getVideoUri() {
        return uri;
    }

    /** Degrees the picture is turned by (MediaStore's orientation). */
    public int getOrientation() {
        return orientation;
    }

    public long getSize() {
        return size;
    }

    /** Milliseconds; 0 for a picture. */
    public int getDuration() {
        return duration;
    }
}
