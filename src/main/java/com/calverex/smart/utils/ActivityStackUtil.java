package com.calverex.smart.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, tracked from the first use of this class (the app's
 * start touches it through the activity callbacks it registers).
 */
public class ActivityStackUtil {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static Application sRegistered;

    /** Follows the application's activities (a new application, as each start makes, replaces the one followed). */
    public static synchronized void register(Application application) {
        if (sRegistered == application || application == null) {
            return;
        }
        sRegistered = application;
        synchronized (sActivities) {
            sActivities.clear();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                    sActivities.add(activity);
                }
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
                synchronized (sActivities) {
                    sActivities.remove(activity);
                }
            }
        });
    }

    private static List<Activity> snapshot() {
        register(MicroContext.getApplication());
        synchronized (sActivities) {
            return new ArrayList<>(sActivities);
        }
    }

    /**
     * The activity in front, or null.
     */
    public static Activity getForeActivity() {
        List<Activity> list = snapshot();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Finishes every activity but the one in front.
     */
    public static void finishOtherActivity() {
        List<Activity> list = snapshot();
        for (int i = 0; i < list.size() - 1; i++) {
            list.get(i).finish();
        }
    }

    /**
     * Finishes every open activity.
     */
    public static void exitApplication() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    /**
     * The newest open activity of that class name, or null.
     */
    public static Activity findActivityByName(String className) {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass().getName().equals(className)) {
                return list.get(i);
            }
        }
        return null;
    }
}
