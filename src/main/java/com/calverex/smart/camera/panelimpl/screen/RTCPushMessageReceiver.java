/*
 * Turns incoming push notifications into screen-camera calls. The push link is URL-decoded, and
 * its "param" query value is parsed as JSON into an EventMessage. Only messages whose extra map
 * has bizType "screen_ipc" are accepted; those are wrapped in a ScreenCameraPushBean. onReceive
 * hands the call to ScreenCameraCallModule, while parser opens the router activity with the call
 * and event in a bundle. One shared instance comes from getInstance.
 */
package com.calverex.smart.camera.panelimpl.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.call.centercontrol.tactic.RTCMessageReceiverListener;
import com.calverex.smart.call.module.api.bean.EventMessage;
import com.calverex.smart.call.module.api.bean.EventMessageKt;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.bean.ThingCallKt;
import com.calverex.smart.camera.panelimpl.screen.bean.ScreenCameraPushBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.IPushSpec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class RTCPushMessageReceiver implements RTCMessageReceiverListener {


    private static RTCPushMessageReceiver rtcMessageReceiver;
    public static final String CALL_MODULE_ROUTER = "rtcCall";
    public static final String PUSH_MSG_IPC = "screen_ipc";
    public static final String PUSH_SCREEN_CAMERA_ROUTER = "screen_camera_rtc";
    private static final String TAG = "RTCPushMessageReceiver";


    /**
     * Lazy singleton. The method is synchronized so that concurrent first calls cannot create two
     * instances.
     */
    public synchronized static RTCPushMessageReceiver getInstance() {
        if (rtcMessageReceiver == null) {
            rtcMessageReceiver = new RTCPushMessageReceiver();
        }
        return rtcMessageReceiver;

    }

    @Override
    public boolean onReceive(PushCenterBean data) {
        // Any non-null push returns true, even when parseParams yields null and no call is
        // started.
        if (data != null) {
            L.i(TAG, "onReceive:" + data.toString());
            ScreenCameraPushBean screenCameraPushBean = parseParams(data);
            if (screenCameraPushBean != null) {
                ThingCall thingCall = screenCameraPushBean.getCall();
                // The success callback does nothing, and call errors are only logged, so the
                // caller still sees true.
                ScreenCameraCallModule.INSTANCE.callIn(thingCall, () -> null, callError -> {
                    L.e(TAG, "thingCallError:" + callError);
                    return null;
                });
            }
            return true;
        }
        return false;
    }

    // Only pushes that did not arrive over MQTT are routed to the call screen
    @Override
    public boolean parser(Object pushObj, IPushSpec spec) {
        if (pushObj instanceof PushCenterBean) {
            PushCenterBean pushCenterBean = (PushCenterBean) pushObj;
            L.i(TAG, "parser:" + pushObj.toString());
            ScreenCameraPushBean screenCameraPushBean = parseParams(pushCenterBean);
            // A null bean, from a parse failure or a different bizType, falls through to false.
            if (screenCameraPushBean != null && !pushCenterBean.isFromMQTT()) {
                return handleByHome(screenCameraPushBean);
            }
        }
        return false;

    }

    private boolean handleByHome(ScreenCameraPushBean screenCameraPushBean) {
        if (screenCameraPushBean != null) {
            // The url uses the same route value as PUSH_SCREEN_CAMERA_ROUTER. killOther is passed
            // as the string "true", not as a boolean.
            Intent intent = new Intent("com.calverex.smart.action.router");
            intent.putExtra("url", UrlRouter.getScheme() + "://" + "screen_camera_rtc");
            Bundle bundle = new Bundle();
            bundle.putParcelable("thing_call", screenCameraPushBean.getCall());
            bundle.putString("thing_call_event", screenCameraPushBean.getEvent().getValue());
            intent.putExtra("params", bundle);
            intent.putExtra("killOther", "true");
            // setPackage keeps the intent inside this app. FLAG_ACTIVITY_NEW_TASK is required
            // because the activity is started from the application context rather than from an
            // activity.
            intent.setPackage(MicroContext.getApplication().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MicroContext.getApplication().startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Any exception along the chain is caught and logged without detail, so bad links simply yield
     * null.
     */
    private ScreenCameraPushBean parseParams(PushCenterBean data) {
        try {
            String pushValue = getUrlDecoder(data);
            // The whole link is decoded once already, and getQueryParameter decodes the value
            // again.
            String param = Uri.parse(pushValue).getQueryParameter("param");
            JSONObject jsonObject = JSON.parseObject(param);
            EventMessage eventMessage = EventMessageKt.toMessage(jsonObject);
            Map<String, Object> extra = eventMessage.getExtra();
            // Calling equals on the constant means a missing bizType gives false rather than an
            // exception.
            if (extra != null && PUSH_MSG_IPC.equals(extra.get("bizType"))) {
                return new ScreenCameraPushBean(pushValue, ThingCallKt.toCall(eventMessage), eventMessage.getEvent());
            }

        } catch (Exception e) {
            L.e(TAG, "push parseParams error");
        }
        return null;
    }

    private String getUrlDecoder(PushCenterBean data) throws UnsupportedEncodingException {
        String pushValue = data.getLink();
        L.i(TAG, "Push link:" + pushValue);
        // URLDecoder also turns '+' into spaces. UnsupportedEncodingException propagates to the
        // catch in parseParams.
        pushValue = URLDecoder.decode(pushValue, "UTF-8");
        return pushValue;
    }
}
