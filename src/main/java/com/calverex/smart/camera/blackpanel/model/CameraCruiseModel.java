/*
 * Links one camera's cruise, motion-tracking and human-filter settings to the UI handler passed in
 * at construction. Getters read current data-point values from the PTZ manager. Setters publish
 * new values, and only a failed write posts a message, with arg1 1. Data-point change
 * notifications from onPTZDeviceDpUpdate and human-filter events from onEventMainThread post
 * messages with arg1 0. The constructor registers this object as a PTZ listener and onDestroy
 * removes it, so every instance must reach onDestroy.
 */
package com.calverex.smart.camera.blackpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.sdk.api.IResultCallback;

public class CameraCruiseModel extends BaseMqttModel implements ICameraCruiseModel,
        CameraNotifyEvent, IThingIPCPTZListener {

    private static final String TAG = "CameraCruiseModel";

    public CameraCruiseModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // This registration is undone only in onDestroy, so an instance that is never destroyed
        // keeps receiving PTZ updates.
        mMQTTCamera.getPTZManager().addPTZListener(this);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Events carry the identity hash of the model they target, so events for other instances
        // are dropped here.
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getAction()) {
            case HUNAN_FILTER:
                // A status of 1 posts 7010 with arg1 0, and any other status posts 7010 with arg1
                // 1; both carry the event's object.
                if (event.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(7010, 0, event.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(7010, 1, event.getObj()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void enableHumanFilterSwitch(boolean open) {
        mMQTTCamera.enableHumanFilterSwitch(open);
    }

    @Override
    public boolean isHumanFilterOpen() {
        // When the camera reports no human-filter support, the open state is never queried and
        // false is returned.
        if (!mMQTTCamera.isSupportHumanFilter()) {
            return false;
        }
        return mMQTTCamera.isHumanFilterOpen();
    }

    @Override
    public void enableMotionTracking(boolean open) {
        // Success posts nothing here; the arg1 0 message for 7011 comes from onPTZDeviceDpUpdate
        // instead.
        mMQTTCamera.getPTZManager().publishDps("motion_tracking", open, new IResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7011, 1, null));
            }
        });
    }

    @Override
    public boolean isMotionTracking() {
        // Boolean.TRUE.equals treats a null or missing value as false rather than unboxing it.
        return Boolean.TRUE.equals(mMQTTCamera.getPTZManager().getCurrentValue("motion_tracking", Boolean.class));
    }

    /**
     * 是否支持移动追踪
     *
     * @return
     */
    @Override
    public boolean isSupportMotionTracking() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("motion_tracking");
    }

    @Override
    public void enableCameraCruiseSwitch(boolean open) {
        mMQTTCamera.getPTZManager().publishDps("cruise_switch", open, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7101, 1, null));
            }
        });
    }

    @Override
    public boolean isConnect() {
        // This model always reports false here.
        return false;
    }

    @Override
    public boolean isCameraCruiseOpen() {
        return Boolean.TRUE.equals(mMQTTCamera.getPTZManager().getCurrentValue("cruise_switch", Boolean.class));
    }

    @Override
    public boolean isSupportCameraCruiseOpen() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("cruise_switch");
    }

    @Override
    public Object getCruiseMode() {
        // The value is read as a String even though the return type is Object.
        return mMQTTCamera.getPTZManager().getCurrentValue("cruise_mode", String.class);
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        // The mode is sent as its dp value, not as the enum itself.
        mMQTTCamera.getPTZManager().setCruiseMode(mode.getDpValue(), new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                // Error code "-1432" shows the memory-point limit toast instead of posting 7102,
                // so the handler hears nothing about that failure.
                if ("-1432".equals(code)) {
                    CameraToastUtil.showToast(mContext, R.string.ipc_errmsg_cruise_memorypint_limit);
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(7102, 1, null));
                }
            }
        });
    }

    @Override
    public Object getCruiseTimeMode() {
        return mMQTTCamera.getPTZManager().getCurrentValue("cruise_time_mode", String.class);
    }

    @Override
    public String getCruiseCustomTime() {
        return mMQTTCamera.getPTZManager().getCurrentValue("cruise_time", String.class);
    }

    @Override
    public void setCruise24Hours() {
        //24小时传"0"
        mMQTTCamera.getPTZManager().publishDps("cruise_time_mode", "0", new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                // This failure shares code 7103 with the data-point update for the time mode, told
                // apart only by arg1 1.
                mHandler.sendMessage(MessageUtil.getMessage(7103, 1, null));
            }
        });
    }

    @Override
    public void setCruiseTiming(String startTime, String endTime) {
        mMQTTCamera.getPTZManager().setCruiseTiming(startTime, endTime, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                // A timing failure posts both 7103 and 7104 with arg1 1, so code waiting on either
                // message sees the failure.
                mHandler.sendMessage(MessageUtil.getMessage(7103, 1, null));
                mHandler.sendMessage(MessageUtil.getMessage(7104, 1, null));
            }
        });
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onPTZDeviceDpUpdate(String dpCode) {
        // A null code would make the string switch throw NullPointerException, so null and empty
        // codes return early.
        if (TextUtils.isEmpty(dpCode)) {
            return;
        }
        switch (dpCode) {
            case "cruise_switch":
                // Only cruise_switch and cruise_status put the current value in the message
                // object; the other cases post null, and the receiver must re-read the value
                // through the getters.
                boolean result = Boolean.TRUE.equals(mMQTTCamera.getPTZManager().getCurrentValue("cruise_switch", Boolean.class));
                mHandler.sendMessage(MessageUtil.getMessage(7101, 0, result));
                break;
            case "cruise_mode":
                mHandler.sendMessage(MessageUtil.getMessage(7102, 0, null));
                break;
            case "cruise_time_mode":
                mHandler.sendMessage(MessageUtil.getMessage(7103, 0, null));
                break;
            case "cruise_time":
                mHandler.sendMessage(MessageUtil.getMessage(7104, 0, null));
                break;
            case "cruise_status":
                String status = mMQTTCamera.getPTZManager().getCurrentValue("cruise_status", String.class);
                // Status updates use code 7004, not the 710x range used for the cruise settings.
                mHandler.sendMessage(MessageUtil.getMessage(7004, 0, status));
                break;
            case "motion_tracking":
                mHandler.sendMessage(MessageUtil.getMessage(7011, 0, null));
                break;
            default:
                break;
        }
    }


    public void onEvent(SelfRemove model) {
        // This only sets the inherited selfRemove flag; nothing else in this class reads it.
        selfRemove = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed after super.onDestroy, which detaches the registration made in
        // the constructor.
        mMQTTCamera.getPTZManager().removePTZListener(this);
    }
}
