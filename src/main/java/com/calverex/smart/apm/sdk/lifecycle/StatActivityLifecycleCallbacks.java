/*
 * Tracks started activities in a static map keyed by hashCode. When that map goes from empty to
 * one entry, it reports either the startup duration (the first time) or a return-to-foreground
 * event. On stop, an activity's visible time in whole seconds is reported as a page view under its
 * simple class name. A create/destroy counter resets the app start id once every created activity
 * has been destroyed.
 */
package com.calverex.smart.apm.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.calverex.smart.apm.sdk.ApmClient;
import com.calverex.smart.apm.sdk.bean.EventType;
import com.calverex.smart.apm.sdk.bean.PV;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdk.utils.StartSessionTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获取生命周期
 *
 */
public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "StatActivityLifecycleCa";

    /**
     * Counts background-to-foreground entries in this process. It is static, so it persists across
     * new callback instances. Zero means no entry has happened yet.
     */
    private static int isForeground = 0;

    // Activity 页面统计
    // HashMap<Activity.HashCode,Pair<StartTimeStamp,ActivityName>>
    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();

    /**
     * Incremented on create and decremented on destroy. A value of zero therefore means no created
     * activity is still alive.
     */
    private final AtomicInteger creationCount = new AtomicInteger();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        creationCount.getAndIncrement();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);
        //从后台到前台
        if (sAliveActivityMap.size() == 1) {
            if (isForeground == 0) {
                // Only the first entry measures startup; later entries report a fixed-id event
                // instead.
                reportSplashStart();
            } else {
                AnalysisManager.reportEvent("6f38b3c41c4702c6aa51db66520ad3c6", EventType.TYPE_EVENT_NOTE, null);
            }
            isForeground += 1;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        removeAliveActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (creationCount.decrementAndGet() == 0) {
            // 本次应用进程结束了
            StartSessionTool.getInstance().resetAppStartId();
        }
    }

    private static void addAliveActivity(Object activity) {
        if (null == activity) {
            return;
        }
        // Starting the same activity again overwrites its start time with the new one.
        sAliveActivityMap.put(activity.hashCode(), new Pair<>(System.currentTimeMillis(), activity.getClass().getSimpleName()));
    }

    private static void removeAliveActivity(Object activity) {
        if (null == activity) {
            return;
        }
        // Returns null for an activity that was never added, and then nothing is reported.
        Pair<Long, String> timeStampInfo = sAliveActivityMap.remove(activity.hashCode());
        if (null != timeStampInfo) {
            long stopTimeStamp = System.currentTimeMillis();
            // alive time in seconds
            Long aliveTime = (stopTimeStamp - timeStampInfo.first) / 1000L;
            Map<String, Object> attachedInfo = new HashMap<>();
            attachedInfo.put(PV.DURATION, String.valueOf(aliveTime));

            AnalysisManager.reportEvent(timeStampInfo.second, EventType.TYPE_PV_NOTE,
                    attachedInfo);
        }
    }

    private void reportSplashStart() {
        long durationTime = System.currentTimeMillis() - ApmClient.startTimeMills;
        // Skips non-positive durations, such as when the wall clock has moved backwards since
        // startMonitor.
        if (durationTime > 0) {
            Map<String, Object> attachedFirstInfo = new HashMap<>(2);
            attachedFirstInfo.put(ApmClient.startupTime, durationTime);
            AnalysisManager.reportEvent("0b2cca8f89350ce0e83ae38c9a8eda54", EventType.TYPE_EVENT_NOTE, attachedFirstInfo);
        }
    }
}
