package com.calverex.smart.camera.audiomanager.show.bean;

/**
 * A voice of the door bell's play list as the cloud keeps it: id, name, file url and size, length
 * (s), whether it came with the product, and the encryption of its file.
 */
public class AudioBean {
    private long id;
    private String name;
    private String url;
    private long size;
    private int duration;
    private boolean preset;
    private Encryption encryption;

    /** How the voice's file is encrypted: its key, empty when the file is plain. */
    public static class Encryption {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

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

    public Encryption getEncryption() {
        return encryption;
    }

    public void setEncryption(Encryption encryption) {
        this.encryption = encryption;
    }
}
