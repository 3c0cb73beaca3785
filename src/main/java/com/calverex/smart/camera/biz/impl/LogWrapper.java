/*
 * Gives the camera modules one logger object, implementing each of their ILog interfaces, that
 * forwards to L. A single enabled flag, which starts true, mutes every level at once.
 * log(priority, …) maps Android priority constants onto the level methods, so the flag applies
 * there too.
 */
package com.calverex.smart.camera.biz.impl;

import android.util.Log;

import com.calverex.smart.audioengine.toolkit.api.ILog;
import com.calverex.smart.camera.utils.L;

public class LogWrapper implements ILog, com.calverex.smart.p2p.toolkit.api.ILog, com.calverex.smart.camera.ffmpeg.toolkit.api.ILog, com.calverex.smart.camera.toolkit.api.ILog, com.calverex.smart.avlogger.toolkit.api.ILog, com.calverex.smart.camera.base.api.ILog, com.calverex.smart.android.camera.sdk.api.ILog, com.calverex.smart.ipc.yuv.monitor.utils.log.ILog {

    /**
     * This single flag controls output for every interface the class implements.
     */
    private boolean enabled = true;

    @Override
    public void setLogEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void v(String tag, String msg) {
        if (!enabled) {
            return;
        }
        L.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        if (!enabled) {
            return;
        }
        L.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        if (!enabled) {
            return;
        }
        L.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (!enabled) {
            return;
        }
        L.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (!enabled) {
            return;
        }
        L.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        L.e(tag, msg, tr);
    }


    @Override
    public void log(int priority, String tag, String message) {
        // A priority outside VERBOSE through ERROR, such as Log.ASSERT, matches no case and the
        // message is dropped.
        switch (priority) {
            case Log.VERBOSE:
                v(tag, message);
                break;
            case Log.DEBUG:
                d(tag, message);
                break;
            case Log.INFO:
                i(tag, message);
                break;
            case Log.WARN:
                w(tag, message);
                break;
            case Log.ERROR:
                e(tag, message);
                break;
        }
    }
}
