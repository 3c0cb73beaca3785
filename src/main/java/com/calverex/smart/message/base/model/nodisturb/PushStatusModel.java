/*
 * Checks whether the general push switch is on and, if it is off, turns it on and then turns off
 * three per-type push switches, reporting one Boolean through IPushStatusCallback. dealPushStatus
 * reads the status; a flag of 1 reports true at once, and any other flag hands over to
 * openPushStatus. openPushStatus enables push and, on success, calls closeOtherSwitch. That method
 * sends three per-type requests in parallel and counts their completions in a shared
 * AtomicInteger. Successful closes are mirrored into SwitchUtils through setChecked. A failed or
 * empty status read, or a failed enable, reports false.
 */
package com.calverex.smart.message.base.model.nodisturb;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.message.utils.SwitchUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.sdk.bean.push.PushType;

import java.util.concurrent.atomic.AtomicInteger;

public class PushStatusModel {
    /**
     * 1、获取消息推送的开关状态
     * 2、判断是否是已开启消息推送，设置IPushStatusCallback回调，初始化勿扰设置开关状态
     * 3、未开启----去开启消息推送，并关闭其他推送开关
     *
     */
    public void dealPushStatus(final IPushStatusCallback<Boolean> callback) {
        //1、获取消息推送的开关状态
        //1代表开启，其他值代表关闭
        ThingHomeSdk.getPushInstance().getPushStatus(new IThingResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                // A null bean or an empty flag string is treated as not readable, so the enable
                // step is skipped.
                if (result != null && !result.getIsPushEnable().isEmpty() ) {
                    //如果接收推送通知，则IsPushEnable为1
                    if (Integer.parseInt(result.getIsPushEnable()) == 1) {
                        //2、已开启消息推送，回调成功
                        callback.onSuccess(true);
                    } else {
                        //3、
                        openPushStatus(callback);
                    }
                } else {
                    // An unreadable status reports false and changes no switch.
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The callback has no error method, so a failed read is reported as false.
                callback.onSuccess(false);
            }
        });

    }

    /**
     * 3、----去开启消息推送，并关闭其他推送开关
     */
    private void openPushStatus(final IPushStatusCallback<Boolean> callback) {
        //先打开消息推送开关，如果开关打开成功，再将其他推送开关全部关闭
        ThingHomeSdk.getPushInstance().setPushStatus(true, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The Boolean result is not inspected, so any successful reply moves on to closing
                // the per-type switches.
                closeOtherSwitch(callback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // When enabling fails, the per-type switches are left as they are.
                callback.onSuccess(false);
            }
        });
    }

    /**
     * 3、1----去关闭其他推送的开关
     */
    private void closeOtherSwitch(final IPushStatusCallback<Boolean> callback) {

        // Shared by the three type callbacks; the atomic increment keeps the count exact even if
        // the replies arrive on different threads. For example, with replies of success, error and
        // success, the counts are 1, 2 and 3, and only the third equals pushTypes.length and fires
        // the callback.
        final AtomicInteger atomicInteger = new AtomicInteger();
        // PUSH_ALARM, PUSH_ALARM_PHONE and PUSH_ALARM_SMS are not in this list, so those switches
        // keep their state.
        final PushType[] pushTypes = new PushType[]{
                PushType.PUSH_ALARM_SYSTEM,
                PushType.PUSH_FAMILY,
                PushType.PUSH_NOTIFY,
        };

        for (final PushType  pushType:pushTypes){
            ThingHomeSdk.getPushInstance().setPushStatusByType(pushType, false, new IThingDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Only a confirmed close updates the local mirror of that switch.
                    setChecked(pushType, false);

                    int count = atomicInteger.incrementAndGet();
                    if (count == pushTypes.length) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Failures are counted too, so the final callback still fires; it reports true
                    // even if some closes failed.
                    int count = atomicInteger.incrementAndGet();
                    if (count == pushTypes.length) {
                        callback.onSuccess(true);
                    }
                }
            });
        }

    }

    /**
     * Maps each push type to its SwitchUtils setter; types not listed here are ignored.
     */
    private void setChecked(PushType pushType, boolean checked) {
        if (pushType == PushType.PUSH_ALARM) {
            SwitchUtils.setAlarmSwitch(checked);
        } else if (pushType == PushType.PUSH_ALARM_SYSTEM) {
            SwitchUtils.setAlarmSystemSwitch(checked);
        } else if (pushType == PushType.PUSH_ALARM_PHONE) {
            SwitchUtils.setAlarmPhoneSwitch(checked);
        } else if (pushType == PushType.PUSH_ALARM_SMS) {
            SwitchUtils.setAlarmSMSSwitch(checked);
        } else if (pushType == PushType.PUSH_FAMILY) {
            SwitchUtils.setFamilySwitch(checked);
        } else if (pushType == PushType.PUSH_NOTIFY) {
            SwitchUtils.setNotifySwitch(checked);
        }
    }

    /**
     * Single-method callback with no error path, so callers read false as failure.
     */
    public interface IPushStatusCallback<T> {
        void onSuccess(T result);
    }

}
