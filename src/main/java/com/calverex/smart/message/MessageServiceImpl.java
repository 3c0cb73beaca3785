/*
 * Reads and changes the account's push-notification setting through the Thing SDK push instance.
 * getPushSettingStatus answers synchronously, either from a preference or with false while it
 * starts a background fetch that updates the local status. The two deprecated methods wrap SDK
 * results in BusinessResponse objects for Business.ResultListener callers. The newer overloads
 * pass SDK callbacks straight through.
 */
package com.calverex.smart.message;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.message.api.MessageService;
import com.calverex.smart.message.base.utils.PushStatusUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.stencil.utils.PreferencesUtil;

public class MessageServiceImpl extends MessageService {
    /**
     * The stored integer that means push is on; any other value, including the default 0, reads as
     * off.
     */
    public static final int SETTING_PUSH_OPEN = 1;

    @Override
    public boolean getPushSettingStatus() {
        // Not requested yet: fetch the status in the background and report it as off for now
        if (!PushStatusUtils.isPushStatusRequested()) {
            // The fetched value reaches the app only through
            // PushStatusUtils.updateLocalPushStatus, so the first call always returns false
            // whatever the server says.
            ThingHomeSdk.getPushInstance().getPushStatus(new IThingResultCallback<PushStatusBean>() {
                @Override
                public void onSuccess(PushStatusBean pushStatusBean) {
                    if (pushStatusBean != null && !pushStatusBean.getIsPushEnable().isEmpty()) {
                        // The string must be a decimal integer; a value such as "abc" would make
                        // Integer.valueOf throw inside this callback.
                        Integer status = Integer.valueOf(pushStatusBean.getIsPushEnable());
                        PushStatusUtils.updateLocalPushStatus(status);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
            return false;
        } else {
            // If "setting_push_status" is absent it reads as 0, which is off.
            return PreferencesUtil.getInt("setting_push_status", 0) == SETTING_PUSH_OPEN;
        }

    }

    @Override
    @Deprecated
    public void switchPushStatus(int status, final Business.ResultListener<Boolean> listener) {
        // Only status 1 turns push on; 0, 2 or any other value turns it off.
        ThingHomeSdk.getPushInstance().setPushStatus(status == 1, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (listener != null) {
                    // The response is marked successful and the SDK's Boolean is passed through
                    // unchanged.
                    BusinessResponse response = new BusinessResponse();
                    response.setSuccess(true);
                    listener.onSuccess(response, result, "");

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    BusinessResponse response = new BusinessResponse();
                    response.setErrorCode(errorCode);
                    response.setErrorMsg(errorMessage);
                    listener.onFailure(response, null, "");

                }
            }

        });


    }

    @Override
    @Deprecated
    public void getPushStatusAsync(final Business.ResultListener<Integer> listener) {
        ThingHomeSdk.getPushInstance().getPushStatus(new IThingResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                // An empty value neither updates the local status nor calls the listener, so the
                // caller gets no callback in that case.
                if (result != null && !result.getIsPushEnable().isEmpty()) {
                    int status = Integer.parseInt(result.getIsPushEnable());
                    // 更新本地的推送状态
                    PushStatusUtils.updateLocalPushStatus(status);
                    if (listener != null) {
                        BusinessResponse response = new BusinessResponse();
                        response.setSuccess(true);
                        // The listener gets the same integer that was just written locally, for
                        // example "1" gives 1.
                        listener.onSuccess(response, Integer.valueOf(result.getIsPushEnable()), "");
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    BusinessResponse response = new BusinessResponse();
                    response.setErrorCode(errorCode);
                    response.setErrorMsg(errorMessage);
                    listener.onFailure(response, null, "");

                }
            }
        });


    }

    @Override
    public void switchPushStatus(boolean status, final IThingDataCallback<Boolean> listener) {
        // The listener is used without a null check, so callers must supply one.
        ThingHomeSdk.getPushInstance().setPushStatus(status, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode,errorMessage);
            }

        });
    }

    @Override
    public void getPushStatusAsync(IThingDataCallback<PushStatusBean> callback) {
        // Unlike the deprecated overload, this one does not update the local push status; the
        // caller receives the raw bean.
        ThingHomeSdk.getPushInstance().getPushStatus(new IThingResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode,errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
