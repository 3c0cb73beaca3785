// Stand-in for the camera SDK's connect callback: an operation callback that may ask the SDK to
// drop a connect result that the caller no longer wants (isIntercept).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public abstract class AbsConnectCallBack implements OperationDelegateCallBack {
    /** True when the result is no longer wanted; the SDK then does not deliver it. */
    public boolean isIntercept() {
        return false;
    }
}
