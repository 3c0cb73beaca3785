package com.calverex.smart.ipc.recognition.bean;

/** A known (or not yet named) person of the home's face recognition: its id, name and face picture. */
public class AquaintanceFaceBean {
    private String id;
    private String name;
    private String facePath;
    private Object encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
