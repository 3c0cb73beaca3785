package com.calverex.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.pushcenter.meta.CommonMeta;

/** Shows a "browser" push by opening the web page its intent carries. */
public class BrowserNotification {
    public void gotoBrowserActivity(Context context, CommonMeta meta) {
        Intent intent = meta.getIntent();
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
