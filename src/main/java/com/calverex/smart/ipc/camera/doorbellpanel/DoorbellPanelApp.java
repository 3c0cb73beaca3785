/*
 * Routes module page requests to activities, with special handling for incoming doorbell calls. If
 * a doorbell screen is already active, a call with a different message id is refused and a toast
 * names the device; a failure stat is sent whenever a device id is present, and nothing is opened.
 * Otherwise the doorbell activity is launched, the call is marked as current and the camera push
 * service is stopped. The in-call flag and message id live in ActivityUtils and are cleared one
 * second later if the doorbell activity is not on top.
 */
package com.calverex.smart.ipc.camera.doorbellpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class DoorbellPanelApp extends ModuleApp {
    private static final String TAG = "DoorbellPanelApp";


    @Override
    public void route(Context context, String page, Bundle bundle, int flags) {
        L.i(TAG, "go " + page);

        // Stays null for any page other than the doorbell page, and it is passed as the target
        // class unchanged.
        Class<? extends Activity> targetActivity = null;
        boolean needStopService = false;
        if (TextUtils.equals(page, "camera_action_doorbell")) {
            String deviceId = bundle.getString("extra_camera_uuid");
            String messageId = bundle.getString("msgid");
            String type = "";
            // type stays empty unless the bundle carries the key.
            if (bundle.containsKey("extra_camera_type")) {
                type = bundle.getString("extra_camera_type");
            }
            // While a doorbell screen is active, no new screen is opened for any later call; the
            // branch always returns.
            if (ActivityUtils.isInDoorbellActivity()) {
                if (!TextUtils.isEmpty(deviceId)) {
                    L.i(TAG, "ac doorbell in calling messageId=" + messageId + ", current=" + ActivityUtils.getCurrentDoorbellMessageId());
                    DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId);
                    // A matching message id means the call already on screen, so it is not
                    // refused; refusing also needs the device in home data and a doorbell SDK
                    // instance.
                    if (null != device && ThingIPCSdk.getDoorbell() != null && !TextUtils.equals(messageId, ActivityUtils.getCurrentDoorbellMessageId())) {
                        ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
                        CameraToastUtil.showToast(context, device.name + "\n" + context.getString(R.string.ipc_call_prompt), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                    // The stat is sent even when the call was not refused, e.g. for the same
                    // message id, as long as the device id is non-empty.
                    AbsCameraEventReportService reportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
                    if (reportService != null) {
                        Map<String, Object> 停止统计事件 = new HashMap<>();
                        停止统计事件.put("errorReason", "1004");
                        停止统计事件.put("type", type);
                        reportService.send43FailStatEvent(停止统计事件);
                    }
                }
                return;
            } else {
                targetActivity = DoorBellDirectCameraActivity.class;
                needStopService = true;
                // Marked before the launch, so the one-second check counts from here.
                setInDoorbellActivity(messageId);
            }
        }
        IntentUtils.startActivity(context, bundle, flags, targetActivity);
        // The push service is stopped only on the launch path, after the activity start has been
        // requested.
        if (needStopService) {
            AbsCameraPushService service =
                    (AbsCameraPushService) MicroServiceManager.getInstance()
                            .findServiceByInterface(AbsCameraPushService.class.getName());
            if (service != null) {
                service.stopThingCameraService();
            } else {
                L.e(TAG, "impl of AbsCameraPushService not found");
            }
        }
    }

    /**
     * Sets the in-call flag and message id, then posts a check to the main looper 1000 ms later.
     * If the doorbell activity is not on top by then, both are cleared, so a flag for a screen
     * that never came to the front does not block later calls.
     */
    private void setInDoorbellActivity(String messageId) {
        ActivityUtils.setInDoorbellActivity(true);
        ActivityUtils.setCurrentDoorbellMessageId(messageId);

        // 1秒后若门铃页面不在前台，则清除门铃通话状态
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkDoorbellCalling()) {
                    ActivityUtils.setInDoorbellActivity(false);
                    ActivityUtils.setCurrentDoorbellMessageId(null);
                }
            }
        }, 1000);
    }

    /**
     * Returns false for an empty or null top name and true only for an exact class-name match.
     */
    private boolean checkDoorbellCalling() {
        String activityName = AppUtils.getTopActivityName();
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        return TextUtils.equals(activityName, DoorBellDirectCameraActivity.class.getName());
    }
}
