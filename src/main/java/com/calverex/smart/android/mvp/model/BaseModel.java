/*
 * Base of the model layer: subclasses report outcomes by posting messages that wrap a Result to
 * the handler given at construction, normally the presenter's SafeHandler. Each send helper checks
 * mHandler first, so a model built without a handler drops its results silently. Subclasses
 * implement onDestroy to end their own work.
 */
package com.calverex.smart.android.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;

/**
 * A model reports to its presenter by messages on the presenter's handler: what = the result
 * kind, obj = a {@link Result}.
 */
public abstract class BaseModel {
    protected Context mContext;
    protected Handler mHandler;

    public BaseModel(Context context) {
        // A null literal here resolves to the SafeHandler overload, since SafeHandler is the more
        // specific parameter type.
        this(context, null);
    }

    public BaseModel(Context context, SafeHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public BaseModel(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    protected void sendMessage(Message message) {
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    protected void resultSuccess(int what, Object obj) {
        if (mHandler != null) {
            // obtainMessage sets both what and obj. The receiver tells success from error by which
            // fields of the Result are set.
            mHandler.sendMessage(mHandler.obtainMessage(what, new Result(obj)));
        }
    }

    protected void resultError(int what, String errorCode, String error) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, new Result(errorCode, error)));
        }
    }

    public abstract void onDestroy();
}
