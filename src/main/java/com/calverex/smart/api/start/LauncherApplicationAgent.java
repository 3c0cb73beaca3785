/*
 * A single process-wide agent. onCreate stores the application and registers one lifecycle
 * observer that counts created and started activities. The observer tells each registered
 * CrossActivityLifecycleCallback only when a count leaves or returns to zero. Process name, app
 * name and version are read from the stored application, so onCreate must run first for real
 * values.
 */
package com.calverex.smart.api.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the host application for the framework and reports app-wide activity transitions: the
 * first activity created, the app coming to the foreground, going to the background, and the last
 * activity destroyed.
 */
public class LauncherApplicationAgent {

    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Application application;
    /**
     * Volatile so other threads see isCreated turn true once onCreate has stored an application.
     */
    private volatile boolean created;
    private String processName;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a callback may register or unregister during a notification; the loop
     * walks a snapshot.
     */
    private final List<CrossActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Touched only from activity lifecycle callbacks, which Android delivers on the main thread.
     */
    private int createdCount;
    private int startedCount;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Once per application instance; a new instance (a new process start) replaces the old one.
     */
    public synchronized void onCreate(Application app) {
        // The same application twice is a no-op, so a repeated call does not register a second
        // observer that would double-count.
        if (app == null || app == application) {
            return;
        }
        // Reset because the counts belong to the new application's activities.
        createdCount = 0;
        startedCount = 0;
        application = app;
        created = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Post-increment compares the old value, so only the first created activity (0 to
                // 1) notifies.
                if (createdCount++ == 0) {
                    for (CrossActivityLifecycleCallback callback : callbacks) {
                        callback.onCreated(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (0 to 1, onStarted fires), B starts (1 to 2, silent), A stops
                // (2 to 1, silent), then B stops (1 to 0, onStopped fires).
                if (startedCount++ == 0) {
                    for (CrossActivityLifecycleCallback callback : callbacks) {
                        callback.onStarted(activity);
                    }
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
                // The > 0 guard keeps the count from going negative for an activity started before
                // the observer was registered. A negative count would stop a later 0-to-1 start
                // from notifying.
                if (startedCount > 0 && --startedCount == 0) {
                    for (CrossActivityLifecycleCallback callback : callbacks) {
                        callback.onStopped(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Same guard as for stops; reaching zero means the last created activity has been
                // destroyed.
                if (createdCount > 0 && --createdCount == 0) {
                    for (CrossActivityLifecycleCallback callback : callbacks) {
                        callback.onDestroyed(activity);
                    }
                }
            }
        });
    }

    public boolean isCreated() {
        return created;
    }

    public Application getApplication() {
        return application;
    }

    public String getPackageName() {
        return application == null ? null : application.getPackageName();
    }

    public String getProcessName() {
        // Cached after the first success. If the lookup finds nothing, the name stays null and the
        // next call tries again.
        if (processName == null && application != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                // Before API 28 the running processes are scanned for this pid; a null manager or
                // list leaves the name unknown.
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == Process.myPid()) {
                            processName = info.processName;
                        }
                    }
                }
            }
        }
        return processName;
    }

    /**
     * The main process runs under the package name; an unknown process name counts as main.
     */
    public boolean isMainProcess() {
        String name = getProcessName();
        return TextUtils.isEmpty(name) || TextUtils.equals(name, getPackageName());
    }

    public String getAppName() {
        if (application == null) {
            return "";
        }
        ApplicationInfo info = application.getApplicationInfo();
        CharSequence label = application.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public String getAppVersion() {
        // Any failure, including no application yet, yields an empty string.
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public void runOnUiThread(Runnable runnable) {
        // Runs inline on the main thread, keeping order with the caller's code; from other threads
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        // Null and duplicates are ignored, so one callback is told once per transition.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }
}
