package com.calverex.smart.rnplugin.trctpublicmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The public module's phone state for the panel's page: the receivers JS registers by key (the
 * battery's, "receiver_battery", keeps the battery level and charging state in {@link #getInfo()}),
 * and keeping the screen on.
 */
public class TRCTPublicPresenter {
    public static final String RECEIVER_BATTERY = "receiver_battery";

    private final Activity mActivity;
    private final Map<String, BroadcastReceiver> mReceivers = new HashMap<>();
    private final PhoneInfo mInfo = new PhoneInfo();

    public TRCTPublicPresenter(Activity activity) {
        mActivity = activity;
    }

    /** Registers the receiver of key once; an unknown key registers nothing. */
    public void registerReceiver(String key) {
        if (!RECEIVER_BATTERY.equals(key) || mReceivers.containsKey(key)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mInfo.update(intent);
            }
        };
        mReceivers.put(key, receiver);
        // the battery broadcast is sticky: its last state answers at once
        Intent last = mActivity.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (last != null) {
            mInfo.update(last);
        }
    }

    public void unregisterReceiver(String key) {
        BroadcastReceiver receiver = mReceivers.remove(key);
        if (receiver != null) {
            mActivity.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    public PhoneInfo getInfo() {
        return mInfo;
    }

    /** Keeps the page's screen (and so the CPU) on while enabled. */
    public void cpuAlwaysOn(boolean enable) {
        mActivity.runOnUiThread(() -> {
            if (enable) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public void onDestroy() {
        for (String key : mReceivers.keySet().toArray(new String[0])) {
            unregisterReceiver(key);
        }
    }

    /** The battery's state as the receiver last heard it: level in percent and whether it charges. */
    public static class PhoneInfo {
        private int percent = -1;
        private boolean charge;

        void update(Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                percent = level * 100 / scale;
            }
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charge = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        public int getPercent() {
            return percent;
        }

        public boolean isCharge() {
            return charge;
        }
    }
}
