package com.calverex.smart.android.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that survives what its messages do: a message whose activity is finishing or gone is
 * dropped, an exception thrown while handling is logged instead of crashing the looper, and
 * destroy() drops everything still queued. Given another handler, it hands messages on to it.
 */
public class SafeHandler extends Handler {
    private static final String TAG = "SafeHandler";

    private WeakReference<Activity> activityRef;
    private Handler.Callback callback;
    private Handler preHandler;
    private volatile boolean destroyed;

    public SafeHandler() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        this.callback = callback;
    }

    public SafeHandler(Handler.Callback callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public SafeHandler(Activity activity, Handler.Callback callback) {
        this(activity, Looper.getMainLooper(), callback);
    }

    public SafeHandler(Activity activity, Looper looper, Handler.Callback callback) {
        this(looper, callback);
        this.activityRef = new WeakReference<>(activity);
    }

    public SafeHandler(Activity activity, Looper looper) {
        this(activity, looper, null);
    }

    public SafeHandler(Handler preHandler) {
        this(preHandler.getLooper());
        this.preHandler = preHandler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (destroyed) {
            return;
        }
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        try {
            if (preHandler != null) {
                preHandler.dispatchMessage(msg);
            } else {
                super.dispatchMessage(msg);
            }
        } catch (RuntimeException e) {
            L.e(TAG, "message " + msg.what + " failed", e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /** Drops every queued message and callback; later messages are ignored. */
    public void destroy() {
        destroyed = true;
        removeCallbacksAndMessages(null);
    }
}
