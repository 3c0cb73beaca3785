/*
 * Holds one pager page: every field is set once in the constructor and is only read back through
 * getters.
 */
package com.calverex.smart.ipc.recognition.adapter.item;

/** One page of the add-face pager: the scene (background) and face (profile) pictures, time (s), camera name, id. */
public class FaceViewPagerItem {
    private final String backGround;
    private final String profile;
    /**
     * The time is kept as text, not as a number.
     */
    private final String time;
    private final String location;
    private final String id;
    /**
     * The encryption is held untyped and unparsed. Readers must handle a map, text or null
     * themselves.
     */
    private final Object encryption;

    public FaceViewPagerItem(String backGround, String profile, String time, String location, String id, Object encryption) {
        this.backGround = backGround;
        this.profile = profile;
        this.time = time;
        this.location = location;
        this.id = id;
        this.encryption = encryption;
    }

    public String getBackGround() {
        return backGround;
    }

    public String getProfile() {
        return profile;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getId() {
        return id;
    }

    public Object getEncryption() {
        return encryption;
    }
}
