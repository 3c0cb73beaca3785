/*
 * Push spec for the doorbell message type that decides how an incoming doorbell push reaches the
 * user. parser passes pushes not received over MQTT to PushHelp.handleByOS, starts the call itself
 * when ActivityUtils reports an attached activity, and otherwise returns the base metadata with a
 * router intent carrying the link and push bundle. onReceive always goes to the call service.
 * startDoorBellCallActivity builds the shared params bundle and chooses between
 * DoorBellCallService and CameraNotifactionManager.
 */
package com.calverex.smart.camera.push;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.spec.AbstractPushSpec;
import com.calverex.smart.pushcenter.spec.IPushSpec;

public class DoorBellRegister extends AbstractPushSpec {

    private static final String TAG = "DoorBellRegister";

    /**
     * Ties this spec to pushes whose type is "doorbell".
     */
    @Override
    public String setMessageType() {
        return "doorbell";
    }

    /**
     * Objects that are not a PushCenterBean fall through to the base parser unchanged.
     */
    @Override
    public CommonMeta parser(Object obj, IPushSpec iPushSpec) {
        if (obj instanceof PushCenterBean) {
            PushCenterBean pushCenter = (PushCenterBean) obj;

            // Pushes not received over MQTT go to the OS handler, and no meta is returned.
            if(!pushCenter.isFromMQTT()){
                L.i(TAG, "isFromMQTT false");
                PushHelp.handleByOS(pushCenter);
                return null;
            }else{
                L.i(TAG, "isFromMQTT true");
            }

            // The service path is taken only on Android 10 and later with the app in the
            // background; otherwise CameraNotifactionManager shows the call.
            if (ActivityUtils.isAttachActivity()) {
                L.d(TAG, "parser self: " + obj.toString());
                startDoorBellCallActivity(pushCenter, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground());
                return null;
            }
            L.d(TAG, "parser push: " + obj.toString());
            // When no activity is attached, the base meta is kept and only its intent is replaced
            // with the router intent for the push link.
            CommonMeta meta = super.parser(obj, iPushSpec);
            Intent intent = new Intent("com.calverex.smart.action.router");
            intent.putExtra("url", pushCenter.getLink());
            intent.putExtra("params", PushHelp.getPushBundle(pushCenter));
            intent.setPackage(MicroContext.getApplication().getPackageName());
            meta.setIntent(intent);
            return meta;
        }
        return super.parser(obj, iPushSpec);
    }

    /**
     * A null bean returns false; any other bean starts the call service and returns true.
     */
    @Override
    public boolean onReceive(PushCenterBean pushCenterBean) {
        if(pushCenterBean == null) return false;
        L.i(TAG, "onReceive: "+pushCenterBean.toString());
        startDoorBellCallActivity(pushCenterBean, true);
        return true;
    }

    /**
     * devId is stored under both devId and extra_camera_uuid, matching the keys DoorbellWorker
     * copies into its bundle.
     */
    private void startDoorBellCallActivity(PushCenterBean pushCenter, boolean newTargetService) {
        String devId = (String) pushCenter.getExtra().get("devId");
        String msgId = pushCenter.getMsgId();
        String msgType = pushCenter.getMessageType();
        Bundle params = new Bundle();
        params.putString("devId", devId);
        params.putString("extra_camera_uuid", devId);
        params.putString("extra_camera_type", msgType);
        params.putString("msgid", msgId);
        params.putString("title", pushCenter.getTitle());
        params.putString("content", pushCenter.getContent());
        if (newTargetService) {
            L.i(TAG, "startDoorBellCallActivity service");
            Intent intent = new Intent(AppUtils.getContext(), DoorBellCallService.class);
            intent.setAction("com.calverex.smart.action.router");
            // Example: devId d1, msgid m1 and type doorbell give
            // "<scheme>://camera_door_bell?devId=d1&msgid=m1&extra_camera_type=doorbell".
            intent.putExtra("url",  UrlRouter.getScheme()+"://camera_door_bell" + "?devId=" + devId + "&msgid=" + msgId + "&extra_camera_type=" + msgType);
            intent.putExtra("params", params);
            DoorBellCallHandler.startDoorBellCallService(intent);
            return;
        }
        L.i(TAG, "startDoorBellCallActivity activity");
        CameraNotifactionManager.showDoorBellCalling(devId, params);
    }
}
