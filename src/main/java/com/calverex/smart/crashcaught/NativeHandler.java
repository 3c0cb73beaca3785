/*
 * Sets up the native crash and ANR handler once, loading the "xcrash" library and passing device,
 * app and dump options to nativeInit, then reacts to its reports. After a successful init, the
 * native side calls the private static methods: crashCallback for native crashes and
 * traceCallbackBeforeDump and traceCallback for ANR traces. These methods read shared state
 * through the singleton: the two callback lists, the fast callback, the context, the timeout and
 * the debug flag. The callbacks fill the log file with extra sections and then notify the
 * registered listeners.
 */
package com.calverex.smart.crashcaught;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class NativeHandler {
    private static final String TAG = "NativeHandler";

    /**
     * Single shared instance; the static native-invoked methods read their state through it, so
     * registrations made on any other object would never be seen.
     */
    static final NativeHandler instance = new NativeHandler();

    private boolean                     isAppDebug;
    private Context                     ctx;
    private boolean                     anrEnable;
    private ICrashCallback              anrFastCallback;
    /**
     * ANR confirmation window handed to Utils.checkProcessAnrState; init resets it to 15000 each
     * time it runs.
     */
    private long                        anrTimeoutMs      = 15000;//15s
    /**
     * Copy-on-write lists let the native-triggered callbacks iterate a stable snapshot while other
     * threads register or unregister listeners.
     */
    private final List<ICrashCallback>  nativeCrashCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback>  anrCallbacks      = new CopyOnWriteArrayList<>();
    /**
     * Becomes true only when nativeInit returns 0; it gates every later native call and makes
     * repeated init calls return true without doing anything.
     */
    private boolean                     initNativeLibOk   = false;

    private NativeHandler() {
    }

    List<ICrashCallback> getNativeCrashCallbacks() {
        return nativeCrashCallbacks;
    }

    void registerNativeCrashCallback(final ICrashCallback callback) {
        // Skips a callback already in the list (by equals), so registering twice still gives a
        // single notification per crash.
        if (!nativeCrashCallbacks.contains(callback)) {
            nativeCrashCallbacks.add(callback);
        }
    }

    void unRegisterNativeCrashCallback(final ICrashCallback callback) {
        nativeCrashCallbacks.remove(callback);
    }

    List<ICrashCallback> getAnrCallbacks() {
        return anrCallbacks;
    }

    void setAnrFastCallback(final ICrashCallback callback) {
        this.anrFastCallback = callback;
    }

    void registerAnrCallback(final ICrashCallback callback) {
        if (!anrCallbacks.contains(callback)) {
            anrCallbacks.add(callback);
        }
    }

    void unRegisterAnrCallback(final ICrashCallback callback) {
        anrCallbacks.remove(callback);
    }

    /**
     * A later call after success ignores all its arguments. After a failure nothing is marked
     * done, so the next call tries loadLibrary and nativeInit again.
     */
    boolean init(final Context ctx,
                 final String appId, final String appVersion,
                 final String logDir,
                 final boolean nativeCrashEnable,
                 final boolean anrEnable,
                 final boolean isAppDebug) {

        if (initNativeLibOk) return true;

        this.isAppDebug = isAppDebug;

        try {
            // Must succeed before any native method is touched; on failure only isAppDebug has
            // been stored and ctx stays unset.
            System.loadLibrary("xcrash");
        } catch (Throwable e) {
            L.e(TAG, "System.loadLibrary xcrash failed", e);
            return false;
        }

        this.ctx = ctx;
        this.anrEnable = anrEnable;
        this.anrTimeoutMs = 15000;

        //init
        try {
            // Arguments map by position onto nativeInit's parameter list. isAppDebug goes in as
            // crashRethrow and anrRethrow. With appended logcat on, 50/50/200 are the system,
            // events and main line counts, otherwise all 0. The three true values enable crash fd,
            // network and maps dumps. The two false values disable ELF hash checking and dumping.
            // 10 caps how many threads are dumped.
            int r = nativeInit(
                    // Public log header fields
                    Build.VERSION.SDK_INT,
                    Build.VERSION.RELEASE,
                    Utils.getAbiList(),
                    Build.MANUFACTURER,
                    Build.BRAND,
                    Build.MODEL,
                    Build.FINGERPRINT,
                    appId,
                    appVersion,
                    this.ctx.getApplicationInfo().nativeLibraryDir,

                    // Internal storage path for tombstone files
                    logDir,

                    // Crash options
                    nativeCrashEnable,
                    isAppDebug,
                    ThingCrash.getAppendLogcat() ? 50 : 0,
                    ThingCrash.getAppendLogcat() ? 50 : 0,
                    ThingCrash.getAppendLogcat() ? 200 : 0,
                    true,
                    true,
                    true,
                    false,
                    false,
                    10,
                    Constant.INSTANCE.getNativeDumpAllThreadsWhiteList(),

                    // ANR monitor options
                    anrEnable,
                    isAppDebug,
                    ThingCrash.getAppendLogcat() ? 50 : 0,
                    ThingCrash.getAppendLogcat() ? 50 : 0,
                    ThingCrash.getAppendLogcat() ? 200 : 0,
                    true,
                    false
            );
            // Any non-zero result counts as failure, and initNativeLibOk stays false.
            if (r != 0) {
                L.e("ThingCrash", "NativeHandler init failed");
                return false;
            }else {
                initNativeLibOk = true;
            }
        } catch (Throwable e) {
            L.e("ThingCrash", "NativeHandler init failed", e);
            return false;
        }
        return true;
    }

    void notifyJavaCrashed() {
        // Only useful when ANR monitoring was requested, so the native side is told about a Java
        // crash only in that case.
        if (this.initNativeLibOk && this.anrEnable) nativeNotifyJavaCrashed();
    }

    void testNativeCrash(final boolean runInNewThread) {
        if (this.initNativeLibOk) nativeTestCrash(runInNewThread ? 1 : 0);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // called by native crash callback
    private static String getStacktraceByThreadName(final boolean isMainThread, String threadName) {
        try {
            Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
                Thread thd = entry.getKey();
                // The main thread is matched by the exact name "main"; any other thread is matched
                // when its name contains threadName. The first match in the map's iteration order
                // wins. A null threadName for a non-main thread throws inside contains, which the
                // catch turns into a null result.
                if ((isMainThread && thd.getName().equals("main"))
                        || (!isMainThread && thd.getName().contains(threadName))) {
                    StringBuilder builder = new StringBuilder();
                    for (StackTraceElement element : entry.getValue()) {
                        // Each frame becomes one line such as "    at
                        // com.x.Foo.bar(Foo.java:12)\n".
                        builder.append("    at ")
                                .append(element.toString())
                                .append("\n");
                    }
                    return builder.toString();
                }
            }
        } catch (Exception ignored) {
            L.e(TAG, "NativeHandler getStacktraceByThreadName failed", ignored);
        }
        return null;
    }

    private static void crashCallback(final String logPath, final String emergency, final boolean dumpJavaStacktrace, final boolean isMainThread, final String threadName) {

        L.d(TAG, "log path: " + (!TextUtils.isEmpty(logPath) ? logPath : "(null)")
                + ", emergency: " + (!TextUtils.isEmpty(emergency) ? emergency : "(null)"));

        // With an empty path there is no file to extend and no listener is told, yet the
        // process-kill step below still runs.
        if (!TextUtils.isEmpty(logPath)) {
            if (dumpJavaStacktrace) {
                String stacktrace = getStacktraceByThreadName(isMainThread, threadName);
                // The section is added only when a matching thread was found and its stack was
                // non-empty.
                if (!TextUtils.isEmpty(stacktrace))
                    TombstoneManager.appendSection(logPath, "java stacktrace", stacktrace);
            }

            TombstoneManager.appendSection(logPath, "memory info", Utils.getProcessMemoryInfo());
            TombstoneManager.appendSection(logPath, "foreground", ActivityMonitor.instance.isApplicationForeground() ? "yes" : "no");

            for (ICrashCallback callback : NativeHandler.instance.getNativeCrashCallbacks()) {
                try {
                    L.d(TAG, "log path: " + (!TextUtils.isEmpty(logPath) ? logPath : "(null)")
                            + ", emergency: " + (!TextUtils.isEmpty(emergency) ? emergency : "(null)"));
                    // A null emergency is passed on as "", so listeners never receive null there.
                    // Each listener runs in its own try, so one throwing does not stop the rest.
                    callback.onResult(logPath, (emergency == null ? "" : emergency), "");
                } catch (Exception e) {
                    L.w(TAG, "NativeHandler native crash callback failed", e);
                }
            }
        }

        // Outside debug builds, all activities are finished and this process is killed once the
        // report is written. In debug builds the method simply returns.
        if (!instance.isAppDebug) {
            ActivityMonitor.instance.finishAllActivities();
            Process.killProcess(Process.myPid());
        }
    }

    private static void traceCallbackBeforeDump() {
        L.i(TAG, "trace fast callback time: " + System.currentTimeMillis());
        ICrashCallback callback = NativeHandler.instance.anrFastCallback;
        if (callback != null) {
            try {
                // All three arguments are null, so a fast callback must accept nulls.
                callback.onResult(null, null, null);
            } catch (Exception e) {
                L.w(TAG, "NativeHandler ANR callback.onCrash failed", e);
            }
        }
    }

    private static void traceCallback(final String logPath, final String emergency) {

        if (TextUtils.isEmpty(logPath)) return;

        TombstoneManager.appendSection(logPath, "memory info", Utils.getProcessMemoryInfo());
        TombstoneManager.appendSection(logPath, "foreground", ActivityMonitor.instance.isApplicationForeground() ? "yes" : "no");

        // Passes the stored ctx and anrTimeoutMs to Utils.checkProcessAnrState. If it does not
        // confirm the ANR, the trace file is handed to recycleLogFile and no listener is called.
        if (!Utils.checkProcessAnrState(NativeHandler.instance.ctx, NativeHandler.instance.anrTimeoutMs)) {
            FileManager.instance.recycleLogFile(new File(logPath));
            return;
        }

        // When maintainAnr returns false, the method stops here and the file keeps its
        // .trace.xcrash name.
        if (!FileManager.instance.maintainAnr()) return;

        // Assumes logPath ends with ".trace.xcrash"; for example "/logs/t1.trace.xcrash" becomes
        // "/logs/t1.anr.xcrash".
        String newPath = logPath.substring(0, logPath.length() - ".trace.xcrash".length()) + ".anr.xcrash";

        File src = new File(logPath);
        File dst = new File(newPath);
        // If the rename fails, the file is recycled under its old name and the listeners are
        // skipped.
        if (!src.renameTo(dst)) {
            FileManager.instance.recycleLogFile(src);
            return;
        }
        for (ICrashCallback callback : NativeHandler.instance.getAnrCallbacks()) {
            try {
                L.d(TAG, "log path: " + (!TextUtils.isEmpty(newPath) ? newPath : "(null)")
                        + ", emergency: " + (!TextUtils.isEmpty(emergency) ? emergency : "(null)"));
                callback.onResult(newPath, (emergency == null ? "" : emergency), "");
            } catch (Exception e) {
                L.w(TAG, "NativeHandler ANR callback failed", e);
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // jni functions
    private static native int nativeInit(
            int apiLevel, String osVersion, String abiList,
            String manufacturer, String brand, String model, String buildFingerprint,
            String appId, String appVersion, String nativeLibDir,
            String logDir,
            boolean crashNativeEnable, boolean crashRethrow, int crashLogcatSystemLines, int crashLogcatEventsLines, int crashLogcatMainLines, boolean crashDumpFds, boolean crashDumpNetworkInfo, boolean crashDumpMaps, boolean crashCheckElfHash, boolean crashDumpElfHash, int crashDumpAllThreadsCountMax, String[] crashDumpAllThreadsWhiteList,
            boolean anrNativeEnable, boolean anrRethrow, int anrLogcatSystemLines, int anrLogcatEventsLines, int anrLogcatMainLines, boolean anrDumpFds, boolean anrDumpNetworkInfo);

    private static native void nativeNotifyJavaCrashed();

    private static native void nativeTestCrash(int runInNewThread);
}
