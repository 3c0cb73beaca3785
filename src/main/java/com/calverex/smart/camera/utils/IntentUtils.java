/*
 * Starts activities and the system Wi-Fi settings screen. The Intent-only overload launches
 * through the application context returned by AppUtils. The four-argument overload chooses between
 * a result request, a new-task launch and a plain launch, depending on the context type and the
 * request code. When the caller is an Activity, it then applies a slide transition. The string
 * constants are extra keys that callers share.
 */
package com.calverex.smart.camera.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public final class IntentUtils {
    /**
     * intent activity title
     */
    public static final String INTENT_TITLE = "title";
    /**
     * intent activity content
     */
    public static final String INTENT_CONTENT = "content";
    public static final String INTENT_MSGID = "msgid";
    /**
     * intent device id
     */
    public static final String INTENT_DEVID = "devId";
    public static final String ACTIVITY_MATCH = "match";
    public static final String DOORBELL_WAKEUP = "doorbell_wakeup";


    private IntentUtils() {
    }

    public static void startActivity(Intent intent) {
        AppUtils.getContext().startActivity(intent);
    }

    public static void useOtherWifi(Context context) {
        if (null == context) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        // A launch is tried only when some activity resolves the settings action, so a device with
        // no Wi-Fi settings screen gets no launch from this path. NEW_TASK is set because the
        // context need not be an Activity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

    public static void startActivity(Context context, Bundle bundle, int reqCode, Class<? extends Activity> activityClass) {
        if (activityClass == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // There are three cases. An Activity with reqCode above zero, e.g. 12, gets a result
        // callback. Any non-Activity context launches in a new task. An Activity with reqCode 0 or
        // below launches without a result.
        if (context instanceof Activity && reqCode > 0) {
            ((Activity) context).startActivityForResult(intent, reqCode);
        } else if (!(context instanceof Activity)) {
            // A non-Activity context has no task of its own, so the new activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }

        // The slide animation is overridden only for Activity callers, right after the launch
        // call.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

}
