/*
 * Keeps a process-wide list of weak references to activities in the order they were attached, so
 * the last entry is treated as the top and all of them can be finished together. Callers add
 * entries with attachActivity and remove them with detachActivity; finishActivity walks the list
 * from the top down, finishes each live activity with a slide transition and then empties the
 * list. Static fields also carry doorbell and screen-camera state that callers set and read.
 */
package com.calverex.smart.camera.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActivityUtils {
    private static final String TAG = "ActivityUtils";
    /**
     * Weak references keep this list from holding activities alive, so any entry's get() may
     * return null after collection.
     */
    private static ArrayList<WeakReference<Activity>> activityStack = new ArrayList<>();

    private static boolean isInDoorbellActivity = false;
    private static String currentDoorbellMessageId = null;
    private static String currentScreenCameraId = null;

    private ActivityUtils() {
    }

    public static void finishCamera() {
        L.i(TAG, "finishCamera");
        finishActivity();
    }

    /**
     * Returns true when the list holds no entries.
     */
    public static boolean isAttachActivity() {
        return activityStack.isEmpty();
    }

    public static void attachActivity(Activity activity) {
        WeakReference<Activity> act = new WeakReference<>(activity);
        int index = activityStack.indexOf(act);
        if (index == -1) {
            activityStack.add(act);
        }
    }

    public static Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        // Null both for an empty list and when the top entry's activity has been collected.
        return activityStack.get(activityStack.size() - 1).get();
    }

    public static void detachActivity(Activity activity) {
        if (isAttachActivity()) {
            return;
        }
        // Matches are gathered first and removed after the loop, so the list is not changed while
        // being indexed; every entry pointing at the activity goes, not just the first.
        ArrayList<WeakReference<Activity>> activityStacks = new ArrayList<>();
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityWeakReference = activityStack.get(i);
            if (activityWeakReference != null && activityWeakReference.get() == activity) {
                activityStacks.add(activityWeakReference);
            }
        }
        activityStack.removeAll(activityStacks);
        activityStacks.clear();
    }

    public static void finishActivity() {
        L.i(TAG, "finishActivity, stack size: " + activityStack.size());
        if (activityStack.size() == 0) {
            return;
        }

        try {
            // Walks from the newest entry down; when index i is one past the end, the method
            // returns early and the list is not cleared.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                // 确保索引有效性
                if (activityStack.size() == i) {
                    return;
                }

                WeakReference<Activity> activity = activityStack.get(i);

                // Skips collected activities and ones already finishing; the transition is set
                // right after finish() so it applies to that close.
                if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
                    activity.get().finish();
                    activity.get().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
            // 清空活动堆栈
            activityStack.clear();
        } catch (Exception e) {
            // After any exception the list is left as it was, not cleared.
            e.printStackTrace();
        }
    }

    public static boolean isInDoorbellActivity() {
        return isInDoorbellActivity;
    }

    public static void setInDoorbellActivity(boolean inDoorbellActivity) {
        isInDoorbellActivity = inDoorbellActivity;
    }

    public static String getCurrentDoorbellMessageId() {
        return currentDoorbellMessageId;
    }

    public static void setCurrentDoorbellMessageId(String currentDoorbellMessageId) {
        ActivityUtils.currentDoorbellMessageId = currentDoorbellMessageId;
    }

    public static void setInScreenCameraDeviceId(String screenCameraDeviceId) {
        ActivityUtils.currentScreenCameraId = screenCameraDeviceId;
    }

    public static String getInScreenCameraDeviceId() {
        return ActivityUtils.currentScreenCameraId;
    }

}
