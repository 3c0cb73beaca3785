package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * A step of a cloud recording's download: started or not, its progress, how it ended, with the
 * progress or error code that comes with it.
 */
public class CloudDownLoadStatus {
    public enum DownLoadStatus {
        DOWN_LOAD_START_SUCCESS, DOWN_LOAD_START_ERROR, DOWN_LOAD_PROGRESS, DOWN_LOAD_END_SUCCESS, DOWN_LOAD_END_ERROR,
        DOWN_LOAD_CANCEL
    }

    private final DownLoadStatus status;
    private final Object obj;

    public CloudDownLoadStatus(DownLoadStatus status) {
        this(status, null);
    }

    public CloudDownLoadStatus(DownLoadStatus status, Object obj) {
        this.status = status;
        this.obj = obj;
    }

    public DownLoadStatus getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }
}
