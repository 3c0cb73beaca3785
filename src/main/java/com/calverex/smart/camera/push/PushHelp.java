package com.calverex.smart.camera.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.pushcenter.bean.PushCenterBean;

/**
 * The doorbell push specs' shared steps: the push's extras as the router bundle, and a push the
 * system delivered (not over MQTT) handed to the app's router with its link.
 */
final class PushHelp {
    private static final String TAG = "PushHelp";

    private PushHelp() {
    }

    /** The same keys the push centre puts on a push's router intent. */
    static Bundle getPushBundle(PushCenterBean pushCenterBean) {
        Bundle bundle = new Bundle();
        bundle.putString("messageType", pushCenterBean.getMessageType());
        bundle.putString("msgId", pushCenterBean.getMsgId());
        bundle.putString("title", pushCenterBean.getTitle());
        bundle.putString("content", pushCenterBean.getContent());
        bundle.putString("timestamp", pushCenterBean.getTimestamp());
        bundle.putString("devId", pushCenterBean.getDevId());
        bundle.putString("link", pushCenterBean.getLink());
        return bundle;
    }

    /** A push without a link has nothing to open. */
    static void handleByOS(PushCenterBean pushCenterBean) {
        if (TextUtils.isEmpty(pushCenterBean.getLink())) {
            L.i(TAG, "handleByOS: no link");
            return;
        }
        Intent intent = new Intent("com.calverex.smart.action.router");
        intent.putExtra("url", pushCenterBean.getLink());
        intent.putExtra("params", getPushBundle(pushCenterBean));
        intent.setPackage(MicroContext.getApplication().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MicroContext.getApplication().startActivity(intent);
        } catch (Exception e) {
            L.e(TAG, "handleByOS: " + e.getMessage());
        }
    }
}
