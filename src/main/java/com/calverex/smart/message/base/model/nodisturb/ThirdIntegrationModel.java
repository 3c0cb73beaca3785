/*
 * Asks the personal-center backend for the third-party integrations and turns the visible ones
 * into push types for phone-call and SMS alarms. The result is always delivered through onSuccess:
 * a failed request gives an empty list, so callers cannot tell an error apart from having no
 * integrations.
 */
package com.calverex.smart.message.base.model.nodisturb;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.smart.personal.core.api.IPersonalCenterCore;
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean;
import com.calverex.smart.sdk.bean.push.PushType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThirdIntegrationModel {
    public void getPushTypes(final IThirdIntegrationCallback<List<PushType>> callback) {
        //通过云端接口获取
        mPersonalCenterCore.requestThirdIntegration(new Business.ResultListener<List<ThirdIntegrationBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, List<ThirdIntegrationBean> bizResult, String apiName) {
                // Failure yields an empty immutable list rather than an error.
                callback.onSuccess(Collections.<PushType>emptyList());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse,
                                  List<ThirdIntegrationBean> bizResult, String apiName) {
                List<PushType> pushTypes = new ArrayList<PushType>();
                // Only entries whose iconShow is "1" count, and unknown name keys are dropped. For
                // example, a call-service entry with "1" and an SMS entry with "0" give
                // [PUSH_ALARM_PHONE].
                for (ThirdIntegrationBean bean : bizResult) {
                    if ("1".equals(bean.getIconShow())) {
                        if (KEY_CALL_SERVICE.equals(bean.getNameKey())) {
                            pushTypes.add(PushType.PUSH_ALARM_PHONE);
                        } else if (KEY_PUSH_SMS_SERVICE.equals(bean.getNameKey())) {//短信推送
                            pushTypes.add(PushType.PUSH_ALARM_SMS);
                        }
                    }
                }
                callback.onSuccess(pushTypes);
            }
        });
    }

    public interface IThirdIntegrationCallback<T> {
        void onSuccess(T result);
    }

    //打电话
    public static final String KEY_CALL_SERVICE = "personal_push_call_service";
    //短信
    public static final String KEY_PUSH_SMS_SERVICE = "personal_push_sms_service";

    /**
     * Built once per model instance, so each ThirdIntegrationModel uses its own core object.
     */
    private final IPersonalCenterCore mPersonalCenterCore = PersonalCore.newPersonalCenterCore();

}
