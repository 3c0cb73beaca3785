/*
 * Looks up the family that a device belongs to through PushAlarmBusiness and reports the outcome
 * through BaseModel's result methods. Code 101 marks success and code 102 marks failure. On
 * success, the group bean and the caller's link are packed into one map, so the receiver gets both
 * together. onDestroy releases the business object.
 */
package com.calverex.smart.pushcenter;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.pushcenter.Business.PushAlarmBusiness;
import com.calverex.smart.pushcenter.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

public class PushAlarmModel extends BaseModel {
    PushAlarmBusiness business = new PushAlarmBusiness();
    public final static int RESULT_GET_FAMILY_BY_DEVICE_OK = 101;
    public final static int RESULT_GET_FAMILY_BY_DEVICE_FAIL = 102;

    public PushAlarmModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The link is never sent with the request. The listener captures it and returns it next to the
     * GroupBean, under key "link" with the bean under "bean".
     */
    public void getFamilyByDevice(final String devId, final String link) {
        business.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GroupBean obj, String apiName) {
                // A failure carries the server's error code and message under code 102, and the
                // link is dropped.
                resultError(RESULT_GET_FAMILY_BY_DEVICE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GroupBean obj, String apiName) {
                Map<String, Object> data = new HashMap<>(2);
                data.put("bean", obj);
                data.put("link", link);
                resultSuccess(RESULT_GET_FAMILY_BY_DEVICE_OK, data);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }

    }

}
