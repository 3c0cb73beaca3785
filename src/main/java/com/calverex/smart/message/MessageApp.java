/*
 * Routes message-module URLs to screens and reacts to global events for this module. route first
 * looks the URL up in a static table and starts that activity with the caller's bundle. The
 * "deviceNoticeSetting" URL instead picks an alarm-settings screen by the bundle's "type" value.
 * invokeEvent watches the user login event and calls AlarmRemindTipUtils.setOpen on logout.
 */
package com.calverex.smart.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.message.base.activity.message.MessageContainerActivity;
import com.calverex.smart.message.base.activity.message.MessageDetailsActivity;
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;
import com.calverex.smart.message.base.activity.remind.AlarmPhoneSMSActivity;
import com.calverex.smart.message.base.activity.remind.AlarmSystemActivity;
import com.calverex.smart.message.base.utils.AlarmRemindTipUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageApp extends ModuleApp {

    /**
     * Maps a route URL to the activity it opens; any URL not listed here falls through to the
     * special cases in route.
     */
    private static Map<String, Class> sActivityMap = new HashMap<>();

    static {
        sActivityMap.put("messageCenter", MessageContainerActivity.class);
        sActivityMap.put("message_details", MessageDetailsActivity.class);
        sActivityMap.put("push_setting", NodisturbSwitchActivity.class);
    }

    @Override
    public void route(Context context, String url, Bundle bundle, int code) {
        Class clz = sActivityMap.get(url);
        if (clz != null) {
            Intent intent = new Intent(context, clz);
            intent.putExtras(bundle);
            // A result is requested only when code is positive and there is an Activity to receive
            // it; code 0 or a non-Activity context starts the screen plainly.
            if (code > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, code);
            } else {
                context.startActivity(intent);
            }
        } else if ("deviceNoticeSetting".equals(url)) {
            String type = bundle.getString("type");
            String hideEntry = bundle.getString("hideEntry", "");
            boolean isHideEntry = false;
            // hideEntry "1" gives true; "0", "" or "abc" give false, since any parse failure is
            // swallowed and leaves the default.
            if (!TextUtils.isEmpty(hideEntry)) {
                try {
                    isHideEntry = Integer.parseInt(hideEntry) == 1;
                } catch (Exception e) {
                }
            }
            // Each branch needs an Activity context, so a non-Activity context or an unknown type
            // launches nothing.
            if ("system".equals(type)) {
                if (context instanceof Activity) {
                    AlarmSystemActivity.launch((Activity) context);
                }
            } else if ("phone".equals(type)) {
                if (context instanceof Activity) {
                    AlarmPhoneSMSActivity.launch((Activity) context, "TAG_ALARM_PHONE", isHideEntry);
                }
            } else if ("sms".equals(type)) {
                if (context instanceof Activity) {
                    AlarmPhoneSMSActivity.launch((Activity) context, "TAG_ALARM_MESSAGE", isHideEntry);
                }
            }
        }
    }

    @Override
    public void invokeEvent(String event, Bundle bundle) {
        super.invokeEvent(event, bundle);
        if (TextUtils.equals("global_user_event", event)) {
            // A missing "login" key reads as false, so it is handled like a logout.
            boolean isLogin = bundle.getBoolean("login");
            if (!isLogin) {
                AlarmRemindTipUtils.setOpen();
            }
        }
    }
}
