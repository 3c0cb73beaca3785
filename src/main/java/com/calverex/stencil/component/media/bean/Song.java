/*
 * Holds one audio track's artist, name, path, duration and size as a mutable bean with a getter
 * and setter per field. Nothing is validated, so fields stay null or zero until set.
 */
package com.calverex.stencil.component.media.bean;

public class Song {
    private String artist;
    private int duration;
    private String musicName;
    private String path;
    private long size;

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }


    public String getMusicName() {
        return musicName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
