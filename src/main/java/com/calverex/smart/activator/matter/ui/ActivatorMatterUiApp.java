/*
 * Sends this module's routed actions to the Matter pairing screens, and reopens a pending device
 * guide after a login event. route drops calls with a null context, and calls made within 500 ms
 * of the last guide launch from a scan. It then opens either the device guide, using a scanned
 * SetupPayload, or the manual-code screen. For manual input, the calling activity is kept in a
 * static field until that activity is destroyed. On login, startGuide reads the pending payload
 * and name from MatterSharedInfoMemory, opens the guide over the foreground activity, and then
 * clears that memory.
 */
package com.calverex.smart.activator.matter.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.matter.ui.constant.MatterSharedInfoMemory;
import com.calverex.smart.activator.matter.ui.ui.InputManualCodeActivity;
import com.calverex.smart.activator.matter.ui.ui.MatterDeviceGuideActivity;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.utils.ActivityStackUtil;

public class ActivatorMatterUiApp extends ModuleApp {

    /**
     * Time in milliseconds of the last scan-driven guide launch. It starts at 0, so the first call
     * always passes the 500 ms check.
     */
    private long lastLaunchTime;

    /**
     * Activity that opened the manual-code screen. releaseOnDestroy sets it back to null when that
     * activity is destroyed.
     */
    public static Context lauchContext;

    @Override
    public void route(Context context, String action, Bundle bundle, int reqCode) {
        if (context == null) return;
        // Only the scan branch updates lastLaunchTime, so manual-input calls are also timed
        // against the last scan launch. For example, a call 300 ms after a scan launch returns
        // here.
        if (System.currentTimeMillis() - lastLaunchTime <= 500) {
            L.w("thingActivator_", "start is too quick!!! <500 ");
            return;
        }
        if ("scan_matter_dev_active".equals(action)) {
            lastLaunchTime = System.currentTimeMillis();
            // The bundle must be non-null on this path, and "scan_matter_result" must hold a
            // SetupPayload or the cast fails.
            MatterDeviceGuideActivity.actionStart(context,
                    (SetupPayload) bundle.getSerializable("scan_matter_result"),
                    bundle.getString("gateway_id"),
                    null,
                    bundle.getString("source"),
                    true,
                    false);
        } else if ("manual_input_matter_device_info".equals(action)) {
            // Context must be an Activity here, or this cast and the one passed to
            // releaseOnDestroy throw ClassCastException.
            InputManualCodeActivity.actionStart((Activity) context, bundle.getString("gwId"), bundle.getString("source"));
            lauchContext = context;
            releaseOnDestroy((Activity) context);
        }
    }

    @Override
    public void invokeEvent(final String eventName, Bundle data) {
        super.invokeEvent(eventName, data);
        if (TextUtils.equals(eventName, "global_user_event")) {
            // A missing "login" key reads as false, so the guide is not started. Data must be
            // non-null whenever the event name matches.
            boolean isLogin = data.getBoolean("login");
            if (isLogin) {
                startGuide();
            }
        }
    }

    /**
     * Registers a lifecycle callback that waits for this activity's destruction, then drops the
     * static reference and unregisters itself.
     */
    private static void releaseOnDestroy(final Activity activity) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                // The callback is called for every activity in the application, so only the
                // activity that was registered is acted on.
                if (a != activity) return;
                // Clears the field only if it still points here, so a newer launch context stored
                // in the meantime is kept.
                if (lauchContext == activity) lauchContext = null;
                // Unregistering after the first match keeps one callback from building up per
                // manual-input launch.
                app.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    private void startGuide() {
        Activity foreActivity = ActivityStackUtil.getForeActivity();
        if (foreActivity == null) {
            ThingActivatorLogKt.loge("foreActivity is null", "");
            return;
        }
        // Pending payload stored in shared memory. Without it there is nothing to pair, so the
        // method returns.
        SetupPayload setupPayload = MatterSharedInfoMemory.INSTANCE.getPairCode();
        if (setupPayload == null) {
            ThingActivatorLogKt.loge("setupPayload is null ", "");
            return;
        }

        MatterDeviceGuideActivity.actionStart(foreActivity,
                setupPayload,
                null,
                MatterSharedInfoMemory.INSTANCE.getDevName(),
                null,
                true,
                false);

        // Clearing happens only after a launch. If either early return is taken, the stored info
        // stays for a later login.
        MatterSharedInfoMemory.INSTANCE.clear();
    }
}
