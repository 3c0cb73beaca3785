/*
 * Base presenter that receives model results as messages on the main looper, through its own
 * SafeHandler with itself as the callback. onDestroy destroys that handler, so results posted
 * afterwards are dropped.
 */
package com.calverex.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;

/**
 * A presenter hears its models through mHandler, on the main thread, in handleMessage.
 */
public class BasePresenter implements Handler.Callback {
    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
    }

    public BasePresenter(Context context) {
        this();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as not handled; subclasses override this to consume
        // their result kinds.
        return false;
    }

    public void onDestroy() {
        mHandler.destroy();
    }
}
