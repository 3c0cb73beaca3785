package com.zenlanex.smart.gzlminiapp.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

/**
 * Short toasts of the container, shown on the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        show(GZLWrapper.INSTANCE.getApplication().getString(resId));
    }

    public static void show(String text) {
        Runnable toast = () -> Toast.makeText(GZLWrapper.INSTANCE.getApplication(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
