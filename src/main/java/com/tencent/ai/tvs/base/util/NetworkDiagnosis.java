/*
 * A process-wide holder of the application context that answers which network is currently active.
 */
package com.tencent.ai.tvs.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the SDK about the phone's network.
 */
public final class NetworkDiagnosis {
    private static final NetworkDiagnosis INSTANCE = new NetworkDiagnosis();
    private Context context;

    public static NetworkDiagnosis getInstance() {
        return INSTANCE;
    }

    /**
     * Needs a non-null context; only its application context is kept, so no Activity is held.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Null before init, without a connectivity service, or when no network is active.
     */
    public NetworkInfo getActiveNetworkInfo() {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
