package com.zenlanex.smart.gzlminiapp.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;

/**
 * The Android side of a running mini app: its current activity, the context its plugins get,
 * and the activity results and permission answers handed on to them.
 */
public interface IContextManager {

    Activity getCurrentActivity();

    void setCurrentActivity(Activity activity);

    void setOriginContext(Context context);

    void setWindowEnv(boolean isFullScreen);

    MiniAppContext getPluginUniContext();

    void setExtraBundle(Bundle bundlePanel);

    Bundle getExtraBundle();

    void onActivityResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void releaseGZLContext();
}
