/*
 * Receives a real-name certification check's result bean, or an error code and message.
 */
package com.calverex.smart.sim.api.listener;

import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;

public interface IAuthorizationResultCallback {
    void onSuccess(RealNameAuthBean bean);

    void onError(String errorCode, String errorMessage);
}
