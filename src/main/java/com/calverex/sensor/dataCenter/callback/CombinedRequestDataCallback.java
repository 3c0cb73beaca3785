/*
 * Fans each RequestDataCallback event out to every registered callback by posting the whole
 * dispatch loop to a Handler on the main looper, so callers on any thread end up running listeners
 * on the main thread. Callbacks sit in a CopyOnWriteArrayList, so a listener added or cleared
 * while a posted loop is iterating does not disturb that loop, which keeps the snapshot it started
 * with.
 */
package com.calverex.sensor.dataCenter.callback;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于将一个各个回调组合在一起，
 * 所有的回调都会运行在主线程
 */
public class CombinedRequestDataCallback implements RequestDataCallback {

    /**
     * Copy-on-write so posted loops can iterate while other threads add or clear callbacks.
     */
    private final List<RequestDataCallback> list = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addCallback(RequestDataCallback callback) {
        // Duplicate registrations are ignored, judged by equals, so each callback gets an event
        // once.
        if (!list.contains(callback)) {
            this.list.add(callback);
        }
    }

    public List<RequestDataCallback> getCallbacks() {
        // Returns the live list, not a copy, so changes made through it affect later dispatches.
        return list;
    }

    public void clear() {
        list.clear();
        // Also drops dispatches already posted but not yet run, so cleared listeners get no late
        // events.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLocalDataReady(final Map<ThingSensorTemHumDBType, Long> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestDataCallback callback : list) {
                    callback.onLocalDataReady(result);
                }
            }
        });

    }

    @Override
    public void onCloudDataRequestSuccess(final Map<ThingSensorTemHumDBType, Long> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestDataCallback callback : list) {
                    callback.onCloudDataRequestSuccess(result);
                }
            }
        });
    }

    @Override
    public void onProgressUpdate(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestDataCallback callback : list) {
                    callback.onProgressUpdate(progress);
                }
            }
        });
    }

    @Override
    public void onRequestDataFail(final ThingSensorTemHumDBType type, final int code, final String errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestDataCallback callback : list) {
                    callback.onRequestDataFail(type, code, errMsg);
                }
            }
        });
    }

    @Override
    public void onAllRequestSuccess(final boolean isError, final boolean isFullData,
                                    final Map<ThingSensorTemHumDBType, Long> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestDataCallback callback : list) {
                    callback.onAllRequestSuccess(isError, isFullData, result);
                }
            }
        });

    }
}
