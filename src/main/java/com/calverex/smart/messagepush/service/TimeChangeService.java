/*
 * Listens for system time and time zone changes and forwards both to one callback. init registers
 * the receiver on the application context and onDestroy unregisters it, so the two calls must be
 * paired. addCallback replaces any earlier callback rather than adding another.
 */
package com.calverex.smart.messagepush.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

public class TimeChangeService {

    /**
     * Single callback slot; while it is null, broadcasts are only logged.
     */
    private Callback mCallback;

    private final BroadcastReceiver timeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions reach the same callback, and init's filter lists just these two
            // actions.
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_CHANGED:
                    L.d("MessagePush_TAG", "system time changed");
                    if (mCallback != null) {
                        mCallback.run();
                    }
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:
                    L.d("MessagePush_TAG", "system time zone changed");
                    if (mCallback != null) {
                        mCallback.run();
                    }
                    break;
            }
        }
    };

    public void init() {
        L.i("MessagePush_TAG", "TimeChangeService init");
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        MicroContext.getApplication().registerReceiver(timeBroadcastReceiver, timeFilter);
    }

    public void onDestroy() {
        L.i("MessagePush_TAG", "TimeChangeService onDestroy");
        // Must follow a matching init, since Android throws when unregistering a receiver that
        // isn't registered.
        MicroContext.getApplication().unregisterReceiver(timeBroadcastReceiver);
    }

    public void addCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void run();
    }
}
