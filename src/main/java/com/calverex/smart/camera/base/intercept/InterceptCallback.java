package com.calverex.smart.camera.base.intercept;

/**
 * Lets a panel action that was not intercepted go on.
 */
public interface InterceptCallback {

    void onContinue();
}
