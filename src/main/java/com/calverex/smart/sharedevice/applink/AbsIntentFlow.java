package com.calverex.smart.sharedevice.applink;

import android.app.Activity;
import android.content.Intent;

/**
 * One way the share link page handles the intent that opened it: whether the intent is its
 * kind (isConsume) and the handling.
 */
public abstract class AbsIntentFlow {

    protected final Intent mIntent;
    protected final Activity mActivity;

    public AbsIntentFlow(Intent intent, Activity activity) {
        this.mIntent = intent;
        this.mActivity = activity;
    }

    public abstract boolean isConsume();

    public abstract void handle(Intent intent);
}
