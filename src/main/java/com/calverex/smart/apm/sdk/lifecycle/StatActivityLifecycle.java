/*
 * Registers one shared StatActivityLifecycleCallbacks instance with the Application and keeps a
 * static flag so repeated register calls do nothing until unregister.
 */
package com.calverex.smart.apm.sdk.lifecycle;

import android.app.Application;

public class StatActivityLifecycle {
    private static boolean isRegister = false;
    private static StatActivityLifecycleCallbacks callbacks;

    /**
     * registerActivityLifecycleCallbacks
     *
     * @param application
     */
    public static void register(Application application) {
        if (isRegister) {
            return;
        }
        // A callbacks instance survives an earlier register only if unregister was not called;
        // otherwise a new one is built with a fresh creation counter.
        if (null == callbacks) {
            callbacks = new StatActivityLifecycleCallbacks();
        }
        application.registerActivityLifecycleCallbacks(callbacks);
        isRegister = true;
    }

    /**
     * unregisterActivityLifecycleCallbacks
     *
     * @param application
     */
    public static void unregister(Application application) {
        if (callbacks != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            // Dropping the instance means the next register creates a new one. Its static activity
            // map and foreground counter carry over.
            callbacks = null;
        }
        // Cleared even when nothing was unregistered, for example when application is null.
        isRegister = false;
    }

}
