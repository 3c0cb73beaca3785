/*
 * Wraps five cloud APIs, each sent as version "1.0" through Business's async helpers, which report
 * to the caller's ResultListener. Parameters go as post data. The answer is parsed as an Integer,
 * a Boolean, a String or a list of FeedbackItemBean, depending on the call.
 */
package com.calverex.smart.feedback.base.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.feedback.base.bean.FeedbackItemBean;

import java.util.ArrayList;

/**
 * The feedback cloud calls: the unread reply count, whether the new (web) feedback flow is on, and
 * the ticket already submitted for a device; filing a feedback and listing the ones filed.
 */
public class FeedbackBusiness extends Business {

    public static final String API_UNREAD = "thing.m.feedback.unread.count";
    public static final String API_NEW_FEEDBACK = "thing.m.feedback.new.enable";
    public static final String API_SUBMITTED = "thing.m.feedback.unbind.ticket.get";
    public static final String API_ADD = "thing.m.feedback.add";
    public static final String API_LIST = "thing.m.feedback.list";

    public void feedbackUnRead(ResultListener<Integer> listener) {
        asyncRequest(new ApiParams(API_UNREAD, "1.0"), Integer.class, listener);
    }

    public void checkIfNewFeedback(ResultListener<Boolean> listener) {
        asyncRequestBoolean(new ApiParams(API_NEW_FEEDBACK, "1.0"), listener);
    }

    /**
     * deviceId is posted under the key hdId, the same key that addFeedback uses.
     */
    public void checkIfSubmitted(String region, String uuid, String deviceId, ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_SUBMITTED, "1.0");
        params.putPostData("region", region);
        params.putPostData("uuid", uuid);
        params.putPostData("hdId", deviceId);
        asyncRequest(params, String.class, listener);
    }

    public void addFeedback(String content, String contact, int hdType, String hdId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.putPostData("content", content);
        params.putPostData("contact", contact);
        // hdType goes as an int. hdId is put as given, including null for a feedback that is not
        // about a device.
        params.putPostData("hdType", hdType);
        params.putPostData("hdId", hdId);
        asyncRequestBoolean(params, listener);
    }

    public void feedbackList(ResultListener<ArrayList<FeedbackItemBean>> listener) {
        // asyncArrayList parses the answer into a list of FeedbackItemBean objects.
        asyncArrayList(new ApiParams(API_LIST, "1.0"), FeedbackItemBean.class, listener);
    }
}
