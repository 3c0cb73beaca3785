package com.calverex.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.pushcenter.meta.CommonMeta;

/** Shows an "action" push by opening the page its intent names straight away. */
public class ActionNotification {
    public void gotoActionActivity(Context context, CommonMeta meta) {
        Intent intent = meta.getIntent();
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
