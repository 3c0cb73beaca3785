package com.calverex.smart.ipc.panel.api.doorbell.bean;

/**
 * A voice reply the door bell can play to the caller: its id, name, file url and size, length,
 * whether it came with the product, and the key its file is encrypted with (null when plain).
 */
public class AudioBean {
    private long id;
    private String name;
    private String url;
    private long size;
    private int duration;
    private boolean preset;
    private String encryption;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isPreset() {
        return preset;
    }

    public void setPreset(boolean preset) {
        this.preset = preset;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
