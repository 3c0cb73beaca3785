/*
 * Logging front end plus packaging of log reports. Each level method prefixes the tag with "dm_",
 * writes to QRomLog and mirrors the same tag and message to an optional DebugHandler. A report
 * lists the app's .log files, creates an empty timestamped zip in a cache directory and zips the
 * files on an AsyncTask. The task's listener then turns any exception into -233010 or success for
 * the caller. prepareForLogReport therefore returns before the zip is written, and its callback
 * runs later.
 */
package com.tencent.ai.tvs.base.log;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.EnvManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import qrom.component.log.QRomLog;

public final class DMLog {

    /**
     * Static and shared by all level methods; while it is null, messages go only to QRomLog.
     */
    private static DebugHandler debugHandler;

    private DMLog() {
    }

    public static void setDebugHandler(DebugHandler debugHandler) {
        DMLog.debugHandler = debugHandler;
    }

    public static void e(String tag, String msg) {
        String logTag = "dm_" + tag;
        QRomLog.e(logTag, msg);
        // Copied to a local once, so a setDebugHandler(null) between the null check and the call
        // cannot cause a null dereference.
        DebugHandler handler = debugHandler;
        if (handler != null) {
            handler.e(logTag, msg);
        }
    }

    public static void w(String tag, String msg) {
        String logTag = "dm_" + tag;
        QRomLog.w(logTag, msg);
        DebugHandler handler = debugHandler;
        if (handler != null) {
            handler.w(logTag, msg);
        }
    }

    public static void i(String tag, String msg) {
        String logTag = "dm_" + tag;
        QRomLog.i(logTag, msg);
        DebugHandler handler = debugHandler;
        if (handler != null) {
            handler.i(logTag, msg);
        }
    }

    public static void d(String tag, String msg) {
        String logTag = "dm_" + tag;
        QRomLog.d(logTag, msg);
        DebugHandler handler = debugHandler;
        if (handler != null) {
            handler.d(logTag, msg);
        }
    }

    public static void v(String tag, String msg) {
        String logTag = "dm_" + tag;
        QRomLog.v(logTag, msg);
        DebugHandler handler = debugHandler;
        if (handler != null) {
            handler.v(logTag, msg);
        }
    }

    /**
     * Logs one line of app and device facts: package name, SDK version string, environment,
     * manufacturer, model and API level. It then logs the account and the network info as separate
     * lines, all under the "DMLog" tag with the caller's tag inside the message.
     */
    public static void logAppEnv(String tag, Context context, TVSAccountInfo accountInfo,
                                 NetworkInfo networkInfo) {
        // add sdk values in env
        String env = "packageName" + " = [" + context.getPackageName() + "]"
                + ", " + "SDK version" + " = [" + "2.3.0" + "]"
                + ", " + "SDK Env" + " = [" + EnvManager.getInstance().getEnv() + "]"
                + ", " + "Build.MANUFACTURER" + " = [" + Build.MANUFACTURER + "]"
                + ", " + "Build.MODEL" + " = [" + Build.MODEL + "]"
                + ", " + "Build.VERSION.SDK_INT" + " = [" + Build.VERSION.SDK_INT + "]";

        DMLog.i("DMLog", "logAppEnv: "
                + "tag = [" + tag + "]"
                + ", env = [" + env + "]");
        logAccountInfo(tag, accountInfo);
        logNetworkInfo(tag, networkInfo);
    }

    public static void logAccountInfo(String tag, TVSAccountInfo accountInfo) {
        // String concatenation prints a null accountInfo as "null" instead of failing;
        // logNetworkInfo behaves the same way.
        DMLog.i("DMLog", "logAccountInfo: "
                + "tag = [" + tag + "]"
                + ", accountInfo = " + accountInfo);
    }

    public static void logNetworkInfo(String tag, NetworkInfo networkInfo) {
        DMLog.i("DMLog", "logNetworkInfo: "
                + "tag = [" + tag + "]"
                + ", networkInfo = [" + networkInfo + "]");
    }

    /**
     * 准备拉取日志的文件
     */
    public static void prepareForLogReport(Context context, final TVSCallback1<File> localCallback) {
        File[] logFiles = listLogFiles(context);
        final File reportFile = createReportFile(context);
        // If no report file can be created, the call fails with -233010 and the zip task is never
        // started.
        if (reportFile == null) {
            localCallback.onError(-233010);
            return;
        }

        zipLogs(logFiles, reportFile, new TVSCallback() {
            @Override
            public void onSuccess() {
                localCallback.onSuccess(reportFile);
            }

            @Override
            public void onError(int error) {
                localCallback.onError(error);
            }
        });
    }

    /**
     * 获取应用生成的日志文件
     *
     * @param context See in{@link Context}
     * @return 日志文件列表
     */
    private static File[] listLogFiles(Context context) {
        File logDir = null;
        // External storage is preferred. getExternalFilesDir("_tmp") only anchors the path, and
        // "../../log" climbs two levels from that directory.
        File externalCacheDir = isExternalStorageMounted() ? context.getExternalFilesDir("_tmp") : null;
        if (externalCacheDir != null) {
            logDir = new File(externalCacheDir, "../../log").getAbsoluteFile();
        }
        // Fallback when external storage is missing or unmounted: a "log" directory beside the
        // internal files directory.
        if (logDir == null) {
            // 使用内置存储的log目录
            logDir = new File(context.getFilesDir(), "../log").getAbsoluteFile();
        }

        // Only direct children whose names end in ".log" are taken, and subdirectories are not
        // searched. If the log path is not a directory, the result is an empty array.
        List<File> result = new ArrayList<File>();
        // 只读取log拓展名的日志
        if (logDir.isDirectory()) {
            for (File file : logDir.listFiles()) {
                if (file.getName().endsWith(".log")) {
                    result.add(file);
                }
            }
        }
        return result.toArray(new File[]{});
    }

    /**
     * 创建压缩包文件
     */
    private static File createReportFile(Context context) {
        // 优先创建在外部存储上，没有就放在内部存储
        File externalCacheDir = isExternalStorageMounted() ? context.getExternalCacheDir() : null;
        // The name carries the current time in milliseconds; at 12345 ms the file is
        // "log-report-12345.zip".
        File reportFile = new File(externalCacheDir != null ? externalCacheDir : context.getCacheDir(),
                "log-report" + "-" + System.currentTimeMillis() + ".zip");
        try {
            // createNewFile returns false if the file already exists, so a name clash within the
            // same millisecond also yields null, as does an IOException.
            if (reportFile.createNewFile()) {
                return reportFile;
            }
        } catch (IOException e) {
            // ignore
        }
        return null;
    }

    private static boolean isExternalStorageMounted() {
        // on some devices maybe throws exception
        try {
            // Any exception from the storage query counts as not mounted, which sends both helpers
            // to internal storage.
            return TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState());
        } catch (Exception ignore) {
            return false;
        }
    }

    private static void zipLogs(File[] logFiles, File reportFile, final TVSCallback callback) {
        // Any exception becomes -233010, so the caller never sees the underlying cause.
        LogZipTask logZipTask = new LogZipTask(reportFile, new LogZipTask.ResultListener() {
            @Override
            public void onResult(Exception exception) {
                if (exception != null) {
                    callback.onError(-233010);
                } else {
                    callback.onSuccess();
                }
            }
        });
        // execute runs doInBackground off the calling thread with the file array as its params; a
        // new task is built for every report.
        logZipTask.execute(logFiles);
    }

    /**
     * 异步日志压缩
     */
    private static class LogZipTask extends AsyncTask<File, Void, Void> {

        private final File outputFile;

        private final ResultListener resultListener;

        /**
         * Set by doInBackground on any failure and left null on success; deliverResult passes it
         * on as is.
         */
        private Exception error;

        private LogZipTask(File outputFile, ResultListener resultListener) {
            this.outputFile = outputFile;
            this.resultListener = resultListener;
        }

        @Override
        protected Void doInBackground(File... params) {
            try {
                // The output is opened inside the try, so a failure to open is reported like a
                // write failure. The finally closes the stream even after a file fails, and that
                // failure stops the remaining files.
                ZipOutputStream zipOutputStream = new ZipOutputStream(
                        new BufferedOutputStream(new FileOutputStream(outputFile), 1024));
                try {
                    for (File param : params) {
                        LogZipper.addFileToZip(zipOutputStream, param);
                    }
                } finally {
                    zipOutputStream.close();
                }
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            deliverResult(aVoid);
        }

        /**
         * Ignores its argument; only the stored error decides between success and failure.
         */
        protected void deliverResult(Void result) {
            resultListener.onResult(error);
        }

        interface ResultListener {
            void onResult(Exception e);
        }

    }
}
