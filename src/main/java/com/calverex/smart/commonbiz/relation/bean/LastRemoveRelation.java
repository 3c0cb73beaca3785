/*
 * Keeps one gid plus a flag saying whether a request was made for it. The flag is reported only
 * for the gid currently held, so moving to another gid through requested or tagLastGid replaces
 * the earlier record.
 */
package com.calverex.smart.commonbiz.relation.bean;

public class LastRemoveRelation {
    private long gid;
    private boolean hasRequested;

    public LastRemoveRelation(long gid) {
        this.gid = gid;
        this.hasRequested = false;
    }

    public long getgid() {
        return gid;
    }

    public void clear() {
        // After clear, the gid is -1 and the flag is reset, so hasRequested(-1) is false.
        this.gid = -1;
        this.hasRequested = false;
    }

    public boolean hasRequested(long gid) {
        return this.gid == gid && this.hasRequested;
    }

    public void requested(long gid) {
        this.gid = gid;
        this.hasRequested = true;
    }

    public void clearRequested(long gid) {
        if (gid == this.gid) {
            this.hasRequested = false;
        }
    }

    //标记gid，与原来内部持有的不同时重置请求状态
    public void tagLastGid(long gid) {
        if (this.gid != gid) {
            this.hasRequested = false;
        }
        this.gid = gid;
    }
}
