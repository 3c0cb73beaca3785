/*
 * Static hooks, called from fragment lifecycle and visibility events, time each visible span of a
 * fragment. Entering visibility stores AnalysisManager.getServerTimestamp and the simple class
 * name under the fragment's hashCode. Leaving removes that entry and reports a page view whose
 * duration is the difference of the two timestamps. Unlike the activity path, the difference is
 * not divided.
 */
package com.calverex.smart.apm.sdk.lifecycle;

import android.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.calverex.smart.apm.sdk.bean.EventType;
import com.calverex.smart.apm.sdk.bean.PV;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取生命周期
 *
 */
public class StatFragmentLifecycle {
    private static final String TAG = "StatFragmentLifecycle";
    /**
     * Static map shared by all fragments, holding start timestamp and simple class name per
     * hashCode.
     */
    private static HashMap<Integer, Pair<Long, String>> sAliveFragMap = new HashMap<>();

    public static void onFragmentResume(Object fragment) {
        // The fragment must be non-null, because getClass is called before any check.
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentResume");
        addAliveFragment(fragment);
    }


    public static void onFragmentPause(Object fragment) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentPause");
        removeAliveFragment(fragment);
    }


    /**
     * True starts timing; false ends it and reports the span.
     */
    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        LogUtils.d(TAG, fragment.getClass().getName() + "setFragmentUserVisibleHint");
        if (isVisibleToUser) {
            addAliveFragment(fragment);
        } else {
            removeAliveFragment(fragment);
        }
    }


    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentHiddenChanged");
        // Hidden is treated as not visible to the user, and shown as visible.
        if (hidden) {
            setFragmentUserVisibleHint(fragment, false);
        } else {
            setFragmentUserVisibleHint(fragment, true);
        }
    }

    private static void addAliveFragment(Object fragment) {
        View fragView = null;
        // Both platform and AndroidX fragments are handled; any other object is never recorded.
        if (fragment instanceof Fragment) {
            fragView = ((Fragment) fragment).getView();
        } else if (fragment instanceof androidx.fragment.app.Fragment) {
            fragView = ((androidx.fragment.app.Fragment) fragment).getView();
        }
        // Only fragments that already have a view are tracked, so a visibility hint that arrives
        // before the view exists is ignored.
        if (fragView != null) {
            sAliveFragMap.put(fragment.hashCode(), new Pair<>(AnalysisManager.getServerTimestamp(), fragment.getClass().getSimpleName()));
        }
    }

    private static void removeAliveFragment(Object fragment) {
        if (null == fragment) {
            return;
        }
        // Null when the fragment is not tracked, such as a pause after a hide already reported it.
        // Each span is therefore reported at most once.
        Pair<Long, String> timeStampInfo = sAliveFragMap.remove(fragment.hashCode());
        if (null != timeStampInfo) {

            Long aliveTime = (AnalysisManager.getServerTimestamp() - timeStampInfo.first);
            String activityName = timeStampInfo.second;

            Map<String, Object> attachedInfo = new HashMap<>();
            // The duration is stored as a string, as in the activity path.
            attachedInfo.put(PV.DURATION, String.valueOf(aliveTime));

            AnalysisManager.reportEvent(activityName, EventType.TYPE_PV_NOTE,
                    attachedInfo);
        }
    }

}
