package com.calverex.smart.camera.base.intercept;

/**
 * The camera panels' default intercept: no action is held back, each click goes on.
 */
public class PanelActionIntercept implements IPanelActionIntercept {

    @Override
    public void isInterceptClick(String id, InterceptCallback callback) {
        if (callback != null) {
            callback.onContinue();
        }
    }
}
