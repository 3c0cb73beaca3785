package com.calverex.smart.device.evaluation.plug.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Device rating: whether a device can be rated, and the rating page for it.
 */
public abstract class AbsDeviceEvaluationService extends MicroService {

    public abstract void isSupportEvaluation(String deviceId, IDeviceEvaluationCallback<Boolean> callback);

    public abstract void goToDeviceEvaluationPage(Context context, String deviceId);
}
