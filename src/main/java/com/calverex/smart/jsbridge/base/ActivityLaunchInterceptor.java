package com.calverex.smart.jsbridge.base;

import android.content.Intent;

/**
 * The host page that starts activities for a result on behalf of the bridge, so the result comes
 * back to it.
 */
public interface ActivityLaunchInterceptor {
    void startActivityForResult(Intent intent, int requestCode);
}
