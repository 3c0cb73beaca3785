/*
 * Runs one password change round. changePwd publishes the passwords and sets waiting. The reply
 * comes back as a report of the same dp, which onDeviceDpUpdate parses into message 1 or 2. The
 * waiting flag ties a report to a change this model started; it is cleared on the first reply that
 * carries errcode, or when publishing fails.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

import java.util.Map;

/**
 * Sends the old and new ONVIF password to the camera (dp onvif_change_pwd, a JSON object
 * {oldpwd, newpwd}); the camera answers on the same dp with {errcode}: 0 changed (message 1), else
 * message 2 with the code (1 wrong password, 2 a password it refuses; -1 not sent).
 */
public class CameraOnvifChangePwdModel extends BasePanelMoreModel implements ICameraOnvifChangePwdModel {

    private static final String DP_ONVIF_CHANGE_PWD = "onvif_change_pwd";

    /**
     * True between a publish and its answer; reports of the dp while it is false are ignored, so
     * an old value is not read as a reply.
     */
    private boolean waiting;

    public CameraOnvifChangePwdModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void changePwd(Map<String, String> pwd) {
        if (mMQTTCamera == null) {
            // The cast to Object makes -1 the message's payload argument; here the cause is a
            // missing camera.
            mHandler.sendMessage(MessageUtil.getMessage(2, (Object) (-1)));
            return;
        }
        // Set before publishing, so a report that arrives before the publish callback still counts
        // as the reply.
        waiting = true;
        // The map is copied into a HashMap of String to Object to fit JSONObject's constructor,
        // and is sent as a JSON object string with the same keys and values.
        mMQTTCamera.publishDP(DP_ONVIF_CHANGE_PWD, new JSONObject(new java.util.HashMap<String, Object>(pwd)).toJSONString(),
                new IPublishDpsCallback() {
                    @Override
                    public void onPublishDpsSuccess() {
                    }

                    @Override
                    public void onPublishDpsFail(String code, String msg) {
                        // A failed send ends the round at once, so later reports of the dp are
                        // ignored.
                        waiting = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2, (Object) (-1)));
                    }
                });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (!waiting || !DP_ONVIF_CHANGE_PWD.equals(dpCode)) {
            return;
        }
        // The reply is read from the dp's current value; text that fails to parse is treated like
        // a reply without errcode.
        String answer = mMQTTCamera.queryValueByDPCode(DP_ONVIF_CHANGE_PWD, String.class);
        JSONObject result;
        try {
            result = JSON.parseObject(answer);
        } catch (RuntimeException e) {
            result = null;
        }
        // Reports without errcode leave waiting set, so the model keeps listening for the real
        // answer.
        if (result == null || !result.containsKey("errcode")) {
            return;
        }
        waiting = false;
        // For example, a reply {"errcode":1} gives 1, which is sent as message 2 with payload 1;
        // {"errcode":0} sends message 1.
        int errcode = result.getIntValue("errcode");
        if (errcode == 0) {
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2, (Object) errcode));
        }
    }
}
