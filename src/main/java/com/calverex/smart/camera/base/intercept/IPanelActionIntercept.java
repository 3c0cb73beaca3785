package com.calverex.smart.camera.base.intercept;

/**
 * Decides whether a click on a camera panel action (by its id) may go on.
 */
public interface IPanelActionIntercept {

    void isInterceptClick(String id, InterceptCallback callback);
}
