/*
 * Captures the process start time, starts app-state monitoring, and then does the rest of the work
 * on an IO thread. That background task reports a fixed startup event and a second event once per
 * install or version change. It also stores the start time under startupTime.
 * StatActivityLifecycleCallbacks later reads startTimeMills to measure time until the first
 * activity start.
 */
package com.calverex.smart.apm.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.apm.sdk.bean.EventType;
import com.calverex.smart.apm.sdk.utils.PreferencesUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdk.utils.AppStateUtil;
import com.calverex.smart.statsdk.utils.DeviceUtils;

public class ApmClient {

    /**
     * Stays zero until startMonitor runs. Read by StatActivityLifecycleCallbacks.reportSplashStart
     * as the start of the startup duration.
     */
    public static long startTimeMills;
    /**
     * Serves both as the preference key for the stored start time and as the attribute key of the
     * splash-start event.
     */
    public final static String startupTime = "startupTime";

    public static void startMonitor(Application application) {
        // Taken before the task is queued, so the value reflects this call and not when the IO
        // thread gets to it.
        startTimeMills = System.currentTimeMillis();
        AppStateUtil.getInstance().startMonitor(application);
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                AnalysisManager.reportEvent("0c8f6addbe9678138904f12722c9a724", EventType.TYPE_EVENT_NOTE, null);
                // report again on first install or after the version name changed
                String versionName = DeviceUtils.getLocalVersionName(ThingSmartNetWork.getAppContext());
                String lastVersion = KeyAssignmentsSetSync.getStringGlobal(PreferencesUtil.STAT_VERSION_NAME, "");
                // The install flag defaults to false when absent, so a fresh install passes; so
                // does any change of version name.
                if (!KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, false) || !TextUtils.equals(versionName, lastVersion)) {
                    AnalysisManager.reportEvent("40mTBLAujFV0yh61pShvg", EventType.TYPE_EVENT_NOTE, null);
                    KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_INSTALL, true);
                    KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_VERSION_NAME, versionName);
                }
                // Written on every launch, overwriting the previous value.
                KeyAssignmentsSetSync.putGlobal(startupTime, startTimeMills);

            }
        });
    }

}
