/*
 * Lists the available time zones and updates the user's time zone, both as asynchronous calls that
 * require a session.
 */
package com.calverex.smart.personal.core;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.personal.core.bean.TimezoneBean;

import java.util.ArrayList;

class TimezoneBusiness extends Business {
    private static final String API_GET_TIMEZONE_INFO = "thing.m.timezone.list";

    private static final String API_UPDATE_TIMEZONE_INFO = "thing.m.user.timezone.update";

    /**
     * Each element of the reply is parsed into a TimezoneBean.
     */
    public void requestTimeZone(ResultListener<ArrayList<TimezoneBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_TIMEZONE_INFO, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TimezoneBean.class, listener);
    }


    /**
     * Posts timezoneId as given and parses the reply with asyncRequest and Boolean.class.
     */
    public void updateTimeZone(String timezoneId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_UPDATE_TIMEZONE_INFO, "1.0");
        apiParams.putPostData("timezoneId", timezoneId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
