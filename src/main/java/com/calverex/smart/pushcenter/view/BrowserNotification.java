package com.calverex.smart.pushcenter.view;

import android.content.Context;

import com.calverex.smart.pushcenter.meta.CommonMeta;

/** Shows a "browser" push by opening the web page its intent carries. */
public class BrowserNotification {
    public void gotoBrowserActivity(Context context, CommonMeta meta) {
        new ActionNotification().gotoActionActivity(context, meta);
    }
}
