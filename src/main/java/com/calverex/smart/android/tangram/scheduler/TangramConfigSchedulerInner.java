/*
 * Schedules pulls of remote configuration through RemoteWorker and throttles them with the
 * suspending flag. The constructor reads the wait interval and priority list under the
 * tangram:config path, registers listeners that keep both current, runs a first pull, and observes
 * the process lifecycle. Activity creation and destruction start a pull only while suspending is
 * false. Each pull sets suspending, and its finish callback posts changeStatus on the main looper
 * to clear the flag after waitToMin minutes. A process resume or stop forces a pull once more than
 * the hot time limit has passed since the last pull began.
 */
package com.calverex.smart.android.tangram.scheduler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calverex.smart.android.tangram.api.ThingConfig;
import com.calverex.smart.android.tangram.api.ValueChangeEvent;
import com.calverex.smart.android.tangram.api.ValueChanged;
import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.remote.RemoteWorker;
import com.calverex.smart.base.utils.ThingNetworkUtils;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * pull the online config
 */
public abstract class TangramConfigSchedulerInner implements Application.ActivityLifecycleCallbacks, TangramCoreDependenceInterface.StartUpInterface {

    /**
     * the root path for tangram config
     */
    private static final String PATH = "tangram:config";

    /**
     * interval between config pulls, in minutes
     */
    private static final String WAIT_KEY = "wait";
    /**
     * priority configurations when fetching again
     */
    private static final String PRIORITY_KEY = "priority";

    private static final String USER_AGREE_TERMS = "user_agree_terms";

    private static final String PRIVACY_HAS_AGREE = "privacy_has_agree";

    private static final String HOT_EXIT = "hot_exit_fetch";

    private static final String HOT_TIME_LIMIT = "hot_time_limit";

    private static final int WAIT_DEFAULT = 5;

    /**
     * Minutes to stay suspended after a pull finishes; waitChanged keeps it in step with the wait
     * key.
     */
    private volatile int waitToMin;

    /**
     * Paths handed to RemoteWorker on each pull. When set by makePriorityConfig or the DELETE
     * branch it contains the root PATH; it stays null if the first list read is null.
     */
    private volatile Set<ConfigPath> priorityConfig;

    /**
     * True from the start of a pull until changeStatus runs; while it is true, activity callbacks
     * skip pulling.
     */
    private boolean suspending = false;

    private ThingConfig config;

    /**
     * Start time in millis of the last pull. The value -1 means no pull has started, which keeps
     * overLimit false.
     */
    private volatile long lastUpdate = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable changeStatus = new Runnable() {
        @Override
        public void run() {
            suspending = false;
        }
    };

    private static final String TAG = "Tangram";

    public TangramConfigSchedulerInner() {
        init();
        config = ThingConfig.path(PATH);
        // Passing the listener with the read means later edits of the wait key update waitToMin
        // without recreating the scheduler.
        waitToMin = config.value(WAIT_KEY, WAIT_DEFAULT, waitChanged);
        makePriorityConfig(config.value(PRIORITY_KEY, new ArrayList<String>(), priorityChanged));
        // The first pull runs here, before any activity callback; with no network it is skipped
        // and lastUpdate stays -1.
        checkConfigUpdate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new HotExitHandler());

    }

    private ValueChanged<Integer> waitChanged = new ValueChanged<Integer>() {

        @Override
        public void onChanged(ValueChangeEvent<Integer> event) {
            if (event.getType() == ChangeType.CHANGE
                    || event.getType() == ChangeType.INSERT) {
                // Only CHANGE and INSERT update the interval; on DELETE the previous value
                // remains.
                waitToMin = event.getNewValue();
            }
        }
    };

    private ValueChanged<List<String>> priorityChanged = new ValueChanged<List<String>>() {

        @Override
        public void onChanged(ValueChangeEvent<List<String>> event) {
            // Clearing suspending lets the next activity callback pull at once with the new
            // priority set, instead of waiting out the interval.
            suspending = false;
            if (event.getType() == ChangeType.CHANGE
                    || event.getType() == ChangeType.INSERT) {
                makePriorityConfig(event.getNewValue());
            } else if (event.getType() == ChangeType.DELETE) {
                // When the list is deleted, the set falls back to the root path alone.
                priorityConfig = new HashSet<>();
                priorityConfig.add(ConfigPath.parse(PATH));
            }

        }
    };

    /**
     * Builds a fresh set and assigns it only after filling, with the root path always added first
     * and empty entries skipped. For example, ["x", ""] gives the root path plus the parse of "x".
     */
    private void makePriorityConfig(List<String> pro) {
        // A null list leaves the previous set in place.
        if (pro != null) {
            HashSet<ConfigPath> set = new HashSet<>();
            set.add(ConfigPath.parse(PATH));
            for (String s : pro) {
                if (!TextUtils.isEmpty(s)) {
                    ConfigPath path = ConfigPath.parse(s);
                    if (!set.contains(path)) {
                        set.add(path);
                    }
                }
            }
            priorityConfig = set;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (callUpdate(activity.getApplicationContext())) {
            checkConfigUpdate();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (callUpdate(activity.getApplicationContext())) {
            checkConfigUpdate();
        }
    }


    /**
     * Allows a pull only when no pull is running or waiting out its interval.
     */
    private boolean callUpdate(Context context) {
        return !suspending;
    }

    private void checkConfigUpdate() {
        // Without network this returns before touching suspending or lastUpdate, so the next
        // activity callback tries again.
        if (!ThingNetworkUtils.isAvailable()) {
            return;
        }
        // Set before the request so overlapping activity callbacks do not start a second pull.
        suspending = true;
        TangramCoreDependenceInterface.LogUtilInterface logUtilInterface = TangramCoreDependence.getInstance().getLogUtilInterface();
        if (logUtilInterface != null) {
            logUtilInterface.d(TAG, "Begin request config center");
        }
        lastUpdate = System.currentTimeMillis();
        RemoteWorker.get(TangramCoreDependence.getInstance().getMicroContextInterface().getContext()).checkUpdate(priorityConfig, new RemoteWorker.Callback() {
            @Override
            public void finish() {
                TangramCoreDependenceInterface.LogUtilInterface logUtilInterface = TangramCoreDependence.getInstance().getLogUtilInterface();
                if (logUtilInterface != null) {
                    logUtilInterface.d(TAG, "Request config center finish");
                }
                // With waitToMin 5, the delay is 5*60*1000 = 300000 ms before suspending clears.
                // The product is int arithmetic, so values above about 35791 minutes overflow.
                handler.postDelayed(changeStatus, waitToMin * 60 * 1000);
            }
        });
    }

    private class HotExitHandler implements LifecycleEventObserver {

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // By precedence this reads overLimit && (ON_RESUME || (hot_exit_fetch && ON_STOP)).
            // After the limit, any resume qualifies, while a stop qualifies only when
            // hot_exit_fetch is true, which is its default.
            if (overLimit() && (event == Lifecycle.Event.ON_RESUME || (config.valueBoolean(HOT_EXIT, true)) && event == Lifecycle.Event.ON_STOP)) {
                if (ThingNetworkUtils.isAvailable()) {
                    // Dropping a pending changeStatus stops the earlier timer from clearing
                    // suspending while the new pull runs.
                    handler.removeCallbacks(changeStatus);
                    checkConfigUpdate();
                }
            }
        }

        private boolean overLimit() {
            // With the default limit of 30, a resume 31 s after the last pull began triggers a
            // pull. At 30.9 s it does not, since the seconds are truncated and the comparison is
            // strict.
            return lastUpdate > 0 && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastUpdate) > config.valueLong(HOT_TIME_LIMIT, 30L);
        }
    }
}
