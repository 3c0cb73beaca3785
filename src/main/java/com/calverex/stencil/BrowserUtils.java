package com.calverex.stencil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.stencil.base.activity.BrowserActivity;

/**
 * Opens the app's browser page (BrowserActivity), which loads the "Uri" extra.
 */
public class BrowserUtils {

    /** Without a "Uri" extra there is no page to open. */
    public static void startBrower(Context context, Bundle extras) {
        if (context == null || extras == null || TextUtils.isEmpty(extras.getString("Uri"))) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
