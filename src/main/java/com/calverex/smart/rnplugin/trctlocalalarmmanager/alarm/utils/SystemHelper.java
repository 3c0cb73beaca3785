/*
 * Static helpers that check installed packages, report foreground state and bring this app's task
 * to the front. Foreground state comes from the shared activity lifecycle callback.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.calverex.smart.android.device.utils.ThingActivityLifecycleCallback;

import java.util.Iterator;
import java.util.List;

public class SystemHelper {

    public static boolean appIsExist(Context context, String packageNameTarget) {
        // A blank name returns false without scanning. A null name throws on trim, so callers must
        // pass a non-null value. Matching is by exact package name over the full installed list.
        if (!"".equals(packageNameTarget.trim())) {
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(8192);

            for (PackageInfo packageInfo : packageInfoList) {
                String packageNameSource = packageInfo.packageName;

                if (packageNameSource.equals(packageNameTarget)) {
                    return true;
                }
            }

            return false;
        }
        return false;
    }

    public static void setTopApp(Context context) {
        if (!isRunningForeground(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            /**获取正在运行的任务*/
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
            Iterator<ActivityManager.RunningTaskInfo> iterator = runningTaskInfoList.iterator();

            // Scans at most 100 running tasks and moves the first one whose top activity belongs
            // to this package to the front. If none matches, nothing happens.
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = iterator.next();
                if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    return;
                }
            }
        }
    }

    public static boolean isRunningForeground(Context context) {
        // Casts the application context to Application, so it needs a context whose application
        // context is the app's Application.
        return ThingActivityLifecycleCallback.getInstance((Application) context.getApplicationContext()).isForeground();
    }
}
