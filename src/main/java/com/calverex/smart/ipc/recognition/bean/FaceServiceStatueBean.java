package com.calverex.smart.ipc.recognition.bean;

/** The face recognition value-added service of a camera: "activated" or not, and until when (s). */
public class FaceServiceStatueBean {
    private String serveStatus;
    private long serveEnd;

    public String getServeStatus() {
        return serveStatus;
    }

    public void setServeStatus(String serveStatus) {
        this.serveStatus = serveStatus;
    }

    public long getServeEnd() {
        return serveEnd;
    }

    public void setServeEnd(long serveEnd) {
        this.serveEnd = serveEnd;
    }
}
