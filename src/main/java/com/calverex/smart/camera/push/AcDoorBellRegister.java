/*
 * Handles doorbell call pushes. It checks whether a push is still inside the device's ring window,
 * registers a call model with the doorbell SDK, and then shows the call through a foreground
 * service, a direct call page, or routing metadata for a notification. parser is the push-chain
 * entry point: pushes that did not come over MQTT go to PushHelp.handleByOS, expired calls are
 * reported and passed to the superclass, and live calls get their call model posted to the main
 * thread. onReceive is a second entry point that takes the service path whenever the call is still
 * in time. Both entry points use the timestamp, cid and link helpers.
 */
package com.calverex.smart.camera.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.TimeStampManager;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.spec.AbstractPushSpec;
import com.calverex.smart.pushcenter.spec.IPushSpec;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AcDoorBellRegister extends AbstractPushSpec {
    private static final String TAG = "AcDoorBellRegister";

    @Override
    public String setMessageType() {
        // The "ac_doorbell" string is this spec's message type.
        return "ac_doorbell";
    }

    /**
     * A null return means the push was fully handled here and needs no notification metadata. A
     * non-null return is the superclass's metadata, sometimes with a routing intent attached.
     */
    @Override
    public CommonMeta parser(Object msg, IPushSpec chain) {

        if (msg instanceof PushCenterBean) {
            PushCenterBean pushCenterBean = (PushCenterBean) msg;
            // Only MQTT-delivered pushes go through the in-app call flow below; any other push is
            // handed to the OS-level handler.
            if (!pushCenterBean.isFromMQTT()) {
                L.i(TAG, "isFromMQTT false");
                PushHelp.handleByOS(pushCenterBean);
                return null;
            }
            L.i(TAG, "isFromMQTT true");
            // For an expired call no call model is created. A failure event with reason "1003" and
            // the message type is sent only when the report service is registered, and default
            // parsing still runs.
            if (isPushCallTimeout(pushCenterBean)){
                AbsCameraEventReportService absCameraEventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
                if (absCameraEventReportService != null) {
                    Map<String, Object> map = new HashMap<>();
                    String type = pushCenterBean.getMessageType();
                    map.put("errorReason", "1003");
                    map.put("type", type);
                    absCameraEventReportService.send43FailStatEvent(map);
                }
                return super.parser(msg, chain);
            }

            // The call model is added later on the main thread, so the observer check below runs
            // before it exists.
            Handler mMainHandler = new Handler(Looper.getMainLooper());
            mMainHandler.post(() -> addCallModelIntoManager(pushCenterBean));

            // With an activity attached, registered doorbell observers take the call through the
            // call model. With no observers, the call UI starts directly: the service path is used
            // on API 29 and above while the app is in the background, and the direct page
            // otherwise.
            if (ActivityUtils.isAttachActivity()) {
                if (ThingIPCSdk.getDoorbell() != null && ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getAllObservers().size() > 0) {
                    L.i(TAG, "push is consume by addCallModelIntoManager");
                    return null;
                }else {
                    startDoorBellCallActivity(pushCenterBean,Build.VERSION.SDK_INT >= 29 && AppUtils.isAppOnBackground());
                }
                return null;
            } else {
                // With no attached activity, the push becomes a notification whose intent uses the
                // router action. The intent carries the decoded link as "url" and the push bundle
                // as "params", and is limited to this app's package.
                CommonMeta meta = super.parser(msg, chain);
                Intent intent = new Intent("com.calverex.smart.action.router");
                String url = getUrlDecoder(pushCenterBean);
                intent.putExtra("url", url);
                intent.putExtra("params", PushHelp.getPushBundle(pushCenterBean));
                intent.setPackage(MicroContext.getApplication().getPackageName());

                meta.setIntent(intent);
                return meta;
            }
        }
        return super.parser(msg, chain);
    }

    @Override
    public boolean onReceive(PushCenterBean pushCenterBean) {
        if (pushCenterBean == null) return false;
        L.i(TAG, "onReceive: " + pushCenterBean.toString());
        if (isPushCallTimeout(pushCenterBean)){
            return false;
        }
        addCallModelIntoManager(pushCenterBean);
        startDoorBellCallActivity(pushCenterBean,true);
        return true;
    }

    /**
     * Uses the current time when the timestamp is empty or fails to parse. For example,
     * "1234567890" has 10 digits and becomes 1234567890000 ms, while "1234567890123" is used as
     * is.
     */
    private long getDoorBellStartTime(PushCenterBean pushBean) {
        long doorBellStartTime = System.currentTimeMillis();
        try {
            String timestamp = pushBean.getTimestamp();
            if (!TextUtils.isEmpty(timestamp)) {
                // a 10-digit timestamp is in seconds, otherwise in milliseconds
                doorBellStartTime = timestamp.length() == 10 ? (Long.parseLong(timestamp) * 1000) : Long.parseLong(timestamp);
            }
        } catch (Exception e) {

        }
        return doorBellStartTime;
    }

    /**
     * Decodes the link as UTF-8. If decoding throws, for example on a null link or a malformed
     * percent escape, the raw link is returned unchanged.
     */
    private String getUrlDecoder(PushCenterBean pushBean) {
        String link = pushBean.getLink();
        L.i(TAG, "link:" + link);
        String decoded = null;
        try {
            decoded = URLDecoder.decode(link, "UTF-8");
        } catch (Exception exception) {
            return link;
        }
        return decoded;
    }

    /**
     * Returns "" if parsing throws, and null if the link has no cid parameter.
     */
    private String getCid(PushCenterBean pushBean) {
        String cid = "";
        try {
            cid = Uri.parse(pushBean.getLink()).getQueryParameter("cid");
        } catch (Exception e) {
            L.e("PushCenterBean", "link parse error in AcDoorBellRegister");
        }
        return cid;
    }

    /**
     * The remaining time is the device ring timeout minus the time elapsed since the call started.
     * For example, with a 30000 ms timeout and a start 10000 ms ago, 20000 ms remain; with a start
     * 35000 ms ago the result is -5000 and the call counts as timed out. A missing timestamp makes
     * the start "now", so almost the whole timeout remains.
     */
    private boolean isPushCallTimeout(PushCenterBean pushBean) {
        long doorBellStartTime = getDoorBellStartTime(pushBean);
        long deviceRingTime = DeviceInfoUtils.getDoorbellRingOutTimeMillis(pushBean.getDevId());
        long timeCountdown = deviceRingTime - (TimeStampManager.currentTimeMillis() - doorBellStartTime);
        if (timeCountdown <= 0) {
            L.e(TAG, "call time out: " + timeCountdown);
            return true;
        }
        L.i(TAG, "call countdown: " + timeCountdown);
        return false;
    }

    private void addCallModelIntoManager(PushCenterBean pushBean) {
        // Requires getExtra() to be non-null. The call model gets the same start time and cid that
        // the call UI later uses.
        String deviceId = (String) pushBean.getExtra().get("devId");
        String pushType = pushBean.getMessageType();
        String msgId = pushBean.getMsgId();
        IThingIPCDoorbell doorbell = ThingIPCSdk.getDoorbell();
        if (doorbell != null) {
            doorbell.getIPCDoorBellManagerInstance().generateCallModel(deviceId, pushType, msgId, getDoorBellStartTime(pushBean), getCid(pushBean));
        }
    }

    /**
     * When isForeService is true, DoorBellCallService is started through DoorBellCallHandler with
     * a router URL carrying the device id and start time. Otherwise the call page is opened
     * through a device lookup.
     */
    private void startDoorBellCallActivity(PushCenterBean mPushCenterBean,boolean isForeService) {
        String deviceId = (String) mPushCenterBean.getExtra().get("devId");
        long doorBellStartTime = getDoorBellStartTime(mPushCenterBean);
        String pushType = mPushCenterBean.getMessageType();
        String msgId = mPushCenterBean.getMsgId();
        Bundle bundle = new Bundle();
        bundle.putString("devId", deviceId);
        bundle.putString("extra_camera_uuid", deviceId);
        bundle.putString("extra_camera_type", pushType);
        bundle.putString("msgid", msgId);
        bundle.putString("title", mPushCenterBean.getTitle());
        bundle.putString("content", mPushCenterBean.getContent());
        bundle.putLong("doorbell_start_time", doorBellStartTime);
        if (isForeService){
            L.i(TAG,"startDoorBellCallActivity service");
            Intent intent = new Intent(AppUtils.getContext(), DoorBellCallService.class);
            intent.setAction("com.calverex.smart.action.router");
            // Produces, for example,
            // "<scheme>://camera_action_doorbell?extra_camera_uuid=abc&doorbell_start_time=1234567890000".
            // The device id is not URL-encoded.
            intent.putExtra("url", UrlRouter.getScheme() + "://camera_action_doorbell?extra_camera_uuid=" + deviceId + "&doorbell_start_time=" + doorBellStartTime);
            intent.putExtra("params", bundle);
            DoorBellCallHandler.startDoorBellCallService(intent);
        }else {
            L.i(TAG,"startDoorBellCallActivity activity");
            CameraNotifactionManager.showDoorBellDirectCalling(deviceId, bundle);
        }
    }
}
