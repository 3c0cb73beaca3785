package com.calverex.smart.camera.base.utils;

import android.os.Message;

/**
 * Builds the {@link Message}s the camera models post to their presenters' handlers: {@code what}
 * names the result, {@code arg1} is 0 for success and 1 for failure, {@code obj} carries the data.
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    public static Message getMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message getMessage(int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        return msg;
    }

    public static Message getMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message msg = getMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }
}
