package com.calverex.smart.android.tangram.remote.bean;

/**
 * One path answered by the config pull API: the whole data when full, else a patch of changed
 * ("c"), deleted ("d") and inserted ("i") keys against the copy held here.
 */
public class ReturnBeanItem extends BeanItem {

    private String id;

    private int version;

    private long gmtModified;

    private boolean full;

    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
