/*
 * Every handler built here posts to one shared background HandlerThread, which is started lazily
 * by the first construction. Each constructor that accepts a Looper throws
 * IllegalArgumentException, so callers cannot choose another thread.
 */
package com.calverex.smart.android.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The thread of handler must not be specified intentionally.
 * use HandlerThread
 */
public class ThingHandler extends SafeHandler {

    /**
     * Double-checked locking on a volatile field creates and starts the thread only once, even
     * when several handlers are constructed at the same time.
     */
    private static class HandlerThreadHolder {
        private volatile static HandlerThread handlerThread = null;

        static Looper getLooper() {
            if (handlerThread == null) {
                synchronized (HandlerThreadHolder.class) {
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("ThingHandler");
                        handlerThread.start();
                    }
                }
            }
            // HandlerThread.getLooper waits until the started thread has prepared its Looper, so a
            // thread that was just created still yields a usable one.
            return handlerThread.getLooper();
        }
    }

    public ThingHandler() {
        super(HandlerThreadHolder.getLooper());
    }

    public ThingHandler(Handler.Callback callback) {
        super(HandlerThreadHolder.getLooper(), callback);
    }

    public ThingHandler(Activity activity, Handler.Callback callback) {
        super(activity, HandlerThreadHolder.getLooper(), callback);
    }


    /**
     * Each Looper-taking overload always throws, whatever looper is passed.
     */
    public ThingHandler(Looper looper, Handler.Callback callback) {
        throw new IllegalArgumentException("Custom looper is not supported.");
    }

    public ThingHandler(Activity activity, Looper looper, Handler.Callback callback) {
        throw new IllegalArgumentException("Custom looper is not supported.");
    }

    public ThingHandler(Looper looper) {
        throw new IllegalArgumentException("Custom looper is not supported.");

    }

    public ThingHandler(Activity activity, Looper looper) {
        throw new IllegalArgumentException("Custom looper is not supported.");
    }

}
