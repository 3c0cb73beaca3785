/*
 * Queries and controls the running app through the Application held by ThingAppConfig. It reads
 * the version name, other packages' labels and whether they are installed, relaunches the app from
 * its launcher activity, and reports whether its process has left the foreground. Each method
 * fetches the Application on every call, so ThingAppConfig must already hold it before any method
 * runs. The deprecated overloads ignore their Context and delegate to the context-free versions.
 */
package com.calverex.smart.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.List;

public final class ApplicationUtil {

    @Deprecated
    public static String getAppVersionName(Context context) {
        return getAppVersionName();
    }

    @Deprecated
    public static String getApplicationName(Context context, String packageName) {
        return getApplicationName(packageName);
    }

    /**
     * 获取应用版本号
     * <p/>
     *
     * @return 当前应用的版本号
     */
    public static String getAppVersionName() {
        // Starts as "0", so a failed lookup and a missing or empty versionName both return "0"
        // rather than null.
        String version = "0";
        try {
            PackageManager packageManager = ThingAppConfig.getApplication().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ThingAppConfig.getApplication().getPackageName(), 0);
            version = packInfo.versionName;

            if (TextUtils.isEmpty(version)) {
                version = "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 获取应用的名称
     *
     * @param packageName 应用包名
     */
    public static String getApplicationName(String packageName) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = ThingAppConfig.getApplication().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives null, so callers must check the result before using the
            // label.
            return null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * 检测指定包名的应用是否已安装
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager pm = ThingAppConfig.getApplication().getPackageManager();
        try {
            // GET_ACTIVITIES only changes how much package info is returned; whether the app
            // counts as installed depends only on whether NameNotFoundException is thrown.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void restartApplication() {
        final Application application = ThingAppConfig.getApplication();
        final Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.startActivity(intent);
    }

    /**
     * relaunch app by removing the task.
     *
     * @param isKillProcess whether to kill the current process afterwards
     */
    public static void relaunchApp(boolean isKillProcess) {
        Application application = ThingAppConfig.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            ThingLogUtil.e("ApplicationUtil", "Didn't exist launcher activity.");
            return;
        }

        // CLEAR_TASK together with NEW_TASK wipes the existing task, so the launcher activity
        // starts as its only activity. restartApplication uses only CLEAR_TOP, which keeps the
        // task and clears just the activities above a matching one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.startActivity(intent);

        if (!isKillProcess) {
            return;
        }
        // 杀掉以前进程
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static boolean isApplicationBroughtToBackground() {
        String myPackageName = ThingAppConfig.getApplication().getApplicationContext().getPackageName();
        ActivityManager am = (ActivityManager) ThingAppConfig.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) ThingAppConfig.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            // A prefix match also catches secondary processes named like "package:suffix", and the
            // first matching entry in the list decides. The app counts as in the background when
            // that entry's importance is neither FOREGROUND nor VISIBLE, or when the keyguard
            // restricts input, as on a locked screen.
            if (appProcess.processName.startsWith(myPackageName)) {
                return (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) || km.inKeyguardRestrictedInputMode();
            }
        }
        // With no ActivityManager or no matching process the method returns false, so the app is
        // not treated as in the background.
        return false;
    }
}
