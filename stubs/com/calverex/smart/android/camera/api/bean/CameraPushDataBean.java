// Stand-in for the camera SDK's door bell push record (the push's event data and its time), which
// the SDK's door bell manager hands to the app's message intercepts.
package com.calverex.smart.android.camera.api.bean;

public class CameraPushDataBean {
    private String edata;
    private Object timestamp;

    public String getEdata() {
        return edata;
    }

    public void setEdata(String edata) {
        this.edata = edata;
    }

    /** Seconds (10 digits) or milliseconds. */
    public Object getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }
}
