package com.calverex.smart.camera.blackpanel.bean;

/**
 * A PTZ camera's answer to a collection point command, as its memory_point_set dp reports it:
 * the command's type and the error code (0 when done).
 */
public class CameraCloudPlatformError {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int error;

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }
    }
}
