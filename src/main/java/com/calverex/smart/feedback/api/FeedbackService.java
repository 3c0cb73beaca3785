/*
 * Declares the feedback bundle's entry points, looked up by class name through the service
 * manager, as FeedbackActivity does for the help page. The check methods answer through
 * Business.ResultListener callbacks instead of returning values.
 */
package com.calverex.smart.feedback.api;

import android.content.Context;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.service.MicroService;

/**
 * The feedback bundle's service: unread replies, the help page, and the unbind-device feedback flow.
 */
public abstract class FeedbackService extends MicroService {

    public abstract void feedbackUnRead(Business.ResultListener<Boolean> callback);

    public abstract void jumpToWebHelpPage(Context activity);

    public abstract void checkIfNewFeedback(Business.ResultListener<Boolean> listener);

    public abstract void ApplyToUnbindDevice(Context context, String devId, String uuid, String devName);

    /**
     * Takes the same parameters as FeedbackBusiness.checkIfSubmitted, which posts deviceId under
     * the key hdId.
     */
    public abstract void checkIfSubmitted(String region, String uuid, String deviceId, Business.ResultListener<String> listener);
}
