package com.calverex.smart.camera.blackpanel.listener;

/** Asked when a playback page's connect fails: true when the presenter retries (no failure is reported then). */
public interface OnReConnectListener {
    boolean interceptReConnect();
}
