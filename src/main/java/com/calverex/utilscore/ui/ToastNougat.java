/*
 * Wraps a toast's internal message handler on API 25 only, so exceptions thrown while it handles
 * messages are logged instead of propagating. The static block looks up the private Toast field
 * mTN and its mHandler field by reflection once; hook then replaces the handler of each toast with
 * a SafeHandler that forwards handleMessage to the old one.
 */
package com.calverex.utilscore.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calverex.utilscore.logger.ThingLogUtil;

import java.lang.reflect.Field;

public class ToastNougat {

    private static final String TAG = "ToastNougat";

    /**
     * Stay null on other API levels or when reflection fails; hook then hits a
     * NullPointerException that its catch logs.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            //Only Android 7.1 (API 25) needs the toast handler to be wrapped
            if (Build.VERSION.SDK_INT == 25) {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            }
        } catch (Throwable e) {
            ThingLogUtil.w(TAG, "reflect error: " + e);
        }
    }

    private ToastNougat() {
    }

    public static void hook(Toast toast) {
        if (Build.VERSION.SDK_INT != 25) return;
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            if (null != preHandler){
                sField_TN_Handler.set(tn, new SafeHandler(preHandler));
            } else {
                ThingLogUtil.w(TAG, "preHandler is null");
            }

        } catch (Throwable e) {
            ThingLogUtil.w(TAG, "hook error: " + e);
        }
    }

    private static class SafeHandler extends Handler {
        private Handler impl;

        /**
         * Uses the no-argument Handler constructor, so the wrapper is bound to the Looper of the
         * thread that calls hook.
         */
        public SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler.dispatchMessage calls handleMessage below unless the message carries its
                // own callback, so the forwarded work runs inside this try.
                super.dispatchMessage(msg);
            } catch (Throwable e) {
                ThingLogUtil.w(TAG, "dispatchMessage error" + e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
            ThingLogUtil.d(TAG, "handleMessage, transfer");
        }
    }
}
