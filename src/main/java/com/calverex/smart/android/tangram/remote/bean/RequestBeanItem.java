package com.calverex.smart.android.tangram.remote.bean;

/**
 * One path asked of the config pull API, with the id, version and time of the copy held here
 * (empty, 0 and 0 when none is held).
 */
public class RequestBeanItem extends BeanItem {

    private String lastId;

    private int lastVersion;

    private long lastGmtModified;

    public String getLastId() {
        return nonNull(lastId);
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public int getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }

    public long getLastGmtModified() {
        return lastGmtModified;
    }

    public void setLastGmtModified(long lastGmtModified) {
        this.lastGmtModified = lastGmtModified;
    }
}
