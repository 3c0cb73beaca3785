/*
 * Reports native crashes whose tombstone mentions libv8android, and writes crash text to files.
 * Creating the singleton registers a native crash callback. That callback reads the file whose
 * path arrives as the signal argument and, on a match, sends a stat event carrying the device info
 * last stored by reportDevInfo. The callback and both reporting methods swallow every Throwable.
 * writeCrashFile separately appends a crash string to a per-context, per-minute file under the
 * app's external Downloads folder.
 */
package com.calverex.smart.panel.react_native.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.calverex.smart.android.common.utils.FileUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.crashcaught.ICrashCallback;
import com.calverex.smart.crashcaught.ThingCrash;
import com.calverex.smart.statapi.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NativeCrashManager {

    /**
     * Null until reportDevInfo succeeds; each call replaces it, and the crash event sends whatever
     * is stored at crash time.
     */
    private Map<String, Object> mDevInfo;

    private NativeCrashManager() {
        // The "signal" argument is treated as a tombstone file path, and a missing file is
        // ignored.
        ThingCrash.registerNativeCrashCallback(new ICrashCallback() {
            public void onResult (java.lang.String signal, java.lang.String emergency, java.lang.String stackTrace) {
                try {
                    File tombstoneFile = new File(signal);
                    if (!tombstoneFile.exists()) {
                        return;
                    }

                    // Reads the whole file, with its length cast to int.
                    String tombstoneStr = new String(FileUtil.readFile(tombstoneFile, 0, (int) tombstoneFile.length()));
                    // The match is case-insensitive because the text is lowercased first.
                    if (tombstoneStr.toLowerCase().contains("libv8android")) {
                        reportRnNativeCrash();
                    }
                } catch (Throwable throwable) {
                }
            }

        });
    }

    public static NativeCrashManager getInstance() {
        return NativeCrashManager.Holder.instance;
    }


    public void reportDevInfo(Activity activity, Bundle bundle) {
        try {
            // Every non-null bundle value becomes its string form, plus the activity's hash code
            // under "rnActivityHash".
            mDevInfo = convert(bundle);
            mDevInfo.put("rnActivityHash", String.valueOf(activity.hashCode()));
        } catch (Throwable throwable) {

        }
    }

    public void reportRnNativeCrash() {
        try {
            StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            if (null != statService) {
                // Sent synchronously with mDevInfo, which is null if reportDevInfo never
                // succeeded.
                statService.reportEventSync("ThingSmartRnNativeCrash", "Event", mDevInfo);
            }
        } catch (Throwable throwable) {

        }
    }

    private Map<String, Object> convert(Bundle bundle) {
        // A null bundle gives an empty map, and keys with null values are skipped.
        Map<String, Object> extra = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    extra.put(key, value.toString());
                }
            }
        }
        return extra;
    }

    public static class Holder {
        public static NativeCrashManager instance = new NativeCrashManager();
    }


    public void writeCrashFile(Context context, String crash) {
        // The file name is the context's hash code, a dash, the minute timestamp and ".txt", so
        // repeated calls from one context within the same minute append to one file.
        File dirs = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Crash/", context.hashCode() + "-" + formatDate(System.currentTimeMillis()) + ".txt");
        if (dirs.exists()) {
            writeFile(dirs, crash);
        } else {
            try {
                dirs.getParentFile().mkdirs();
                dirs.createNewFile();
                writeFile(dirs, crash);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String formatDate(long date) {
        // Minute precision; Locale.US keeps ASCII digits in the file name.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);
        try {
            Date date1 = new Date(date);
            return dateFormat.format(date1);
        } catch (Exception e) {
            return null;
        }
    }

    private void writeFile(File file, String crash) {
        // write
        OutputStream outputStream = null;
        try {
            // Opened in append mode; the text is encoded with the platform default charset.
            outputStream = new FileOutputStream(file, true);
            outputStream.write(crash.getBytes());
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released even when writing fails.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
