/*
 * Carries one plugin instance's host Android Context, channel type, app id and an extra Bundle,
 * plus environment and window settings objects that are created lazily on first read. TUNIEventBus
 * names this context's event channel from its hashCode, and TUNIReportUtils tags reports with its
 * env id, so swapping the instance changes both.
 */
package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * @Description UNI plugin context
 **/
public class TUNIContext {

    private Context origin;
    private String appId;
    private Bundle mBundle;
    private TUNIChannelType type;
    private TUNIExtraEnv extraEnv;
    private TUNIWindowEnv mWindowEnv;

    public TUNIContext(Context base, TUNIChannelType type) {
        this.type = type;
        this.origin = base;
    }

    public void setOrigin(Context origin) {
        this.origin = origin;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }


    public TUNIChannelType getChannel() {
        return type;
    }

    public void putExtraBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    public Bundle getExtraBundle() {
        return this.mBundle;
    }


    /**
     * Returns the origin only when it is an Activity. An application or service Context yields
     * null, as does a released context.
     */
    public Activity getActivity() {
        if (null == origin) return null;
        if (origin instanceof Activity) {
            return (Activity) origin;
        } else {
            return null;
        }
    }

    public Context getContext() {
        return origin;
    }

    /**
     * Drops only the Context reference; the app id, bundle and env objects stay set.
     */
    public void release() {
        if (null != origin) {
            origin = null;
        }
    }


    /**
     * Lazily creates an empty env, so callers never get null here, even after setExtraEnv(null).
     */
    public TUNIExtraEnv getExtraEnv() {
        if (null == this.extraEnv) {
            this.extraEnv = new TUNIExtraEnv();
        }
        return this.extraEnv;
    }

    public void setExtraEnv(TUNIExtraEnv env) {
        this.extraEnv = env;
    }


    public TUNIWindowEnv getWindowEnv() {
        if (mWindowEnv == null) {
            mWindowEnv = new TUNIWindowEnv();
        }
        return mWindowEnv;
    }

    public void setWindowEnv(TUNIWindowEnv windowEnv) {
        this.mWindowEnv = windowEnv;
    }
}
