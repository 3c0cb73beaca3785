package com.calverex.smart.feedback.base.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/**
 * The feedback cloud calls: the unread reply count, whether the new (web) feedback flow is on, and
 * the ticket already submitted for a device.
 */
public class FeedbackBusiness extends Business {

    public static final String API_UNREAD = "thing.m.feedback.unread.count";
    public static final String API_NEW_FEEDBACK = "thing.m.feedback.new.enable";
    public static final String API_SUBMITTED = "thing.m.feedback.unbind.ticket.get";

    public void feedbackUnRead(ResultListener<Integer> listener) {
        asyncRequest(new ApiParams(API_UNREAD, "1.0"), Integer.class, listener);
    }

    public void checkIfNewFeedback(ResultListener<Boolean> listener) {
        asyncRequestBoolean(new ApiParams(API_NEW_FEEDBACK, "1.0"), listener);
    }

    public void checkIfSubmitted(String region, String uuid, String deviceId, ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_SUBMITTED, "1.0");
        params.putPostData("region", region);
        params.putPostData("uuid", uuid);
        params.putPostData("hdId", deviceId);
        asyncRequest(params, String.class, listener);
    }
}
