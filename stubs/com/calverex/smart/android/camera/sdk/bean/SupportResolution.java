// Stand-in for the camera SDK's bean of a camera's resolution dp (ipc_res_change): its message, "width*height".
package com.calverex.smart.android.camera.sdk.bean;

public class SupportResolution {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
