/*
 * Describes a single sighting filled in through setters. It is Serializable so it can travel as an
 * extra. It also carries a selection flag that the detail adapters set and read in place.
 */
package com.calverex.smart.ipc.recognition.bean;

import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;

import java.io.Serializable;

/**
 * One sighting of a person (thing.m.ai.face.record.by.id.query): its id, the camera, the time (ms), the
 * face and scene pictures with their key; selected while the detail page is edited.
 */
public class FaceRecordAllBean implements Serializable {
    private String id;
    private String devId;
    /**
     * The time is in milliseconds; FaceDetailChildAdapter formats it directly as hours and
     * minutes.
     */
    private long time;
    private String facePath;
    private String scenePath;
    /**
     * The encryption is kept raw; getKey parses it on every call.
     */
    private Object encryption;
    /**
     * The flag is not transient, so a serialized record carries its selection with it.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getScenePath() {
        return scenePath;
    }

    public void setScenePath(String scenePath) {
        this.scenePath = scenePath;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }

    /**
     * Delegates to FaceDetectItem.keyOf. A map with a non-null "key" gives that value as text, and
     * non-empty text is parsed as JSON for "key". Anything else gives null.
     */
    public String getKey() {
        return FaceDetectItem.keyOf(encryption);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
