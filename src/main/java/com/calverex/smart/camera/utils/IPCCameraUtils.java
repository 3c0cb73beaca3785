package com.calverex.smart.camera.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the camera bundle keeps its files: one root folder in the app's cache, the picture cache
 * below it.
 */
public class IPCCameraUtils {
    public static final String CACHE_PATH = getCacheRootPath(AppUtils.getContext()) + "cache" + File.separator;
    /** Where downloaded camera media go: the phone's shared camera album (DCIM/Camera). */
    public static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath() + File.separator + "Camera" + File.separator;

    /** The camera cache's folder of snapshots a panel takes for a while (to hand on, then delete). */
    public static final String TEMP_SNAPSHOT_PATH = getCacheRootPath(AppUtils.getContext()) + "TempSnapshot" + File.separator;

    private IPCCameraUtils() {
    }

    /** A device's folder of temporary snapshots (ends with a separator). */
    public static String tempSnapshotPath(String devId) {
        return TEMP_SNAPSHOT_PATH + devId + File.separator;
    }

    /**
     * The camera cache root ("Camera" in the external cache folder, else the internal one), ending
     * with a separator; "" without a context.
     */
    public static String getCacheRootPath(Context context) {
        if (context == null) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "Camera").getAbsolutePath() + File.separator;
    }

    /** A folder below the camera cache root. */
    public static String getCachePath(Context context, String folder) {
        return getCacheRootPath(context) + folder;
    }

    /** A device's folder of recorded videos in the app's own files. */
    public static String recordPath(String devId) {
        return filesRoot() + devId + File.separator + "Record" + File.separator;
    }

    /** A device's folder of snapshots in the app's own files. */
    public static String recordSnapshotPath(String devId) {
        return filesRoot() + devId + File.separator + "Snapshot" + File.separator;
    }

    /** A device's folder of the silent snapshots the panels take as its cover (ends with a separator). */
    public static String silenceSnapshotPath(String devId) {
        return filesRoot() + devId + File.separator + "Cover" + File.separator;
    }

    /** From Android 10 on: a device's album in the shared DCIM folder. */
    public static String recordPathSupportQ(String devId) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + devId + File.separator;
    }

    /** The phone's camera album (DCIM/Camera), where a recording saved to the system album goes. */
    public static String getDCIMCameraPath(String devId) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera" + File.separator;
    }

    /** The cache folder of a device's own album's thumbnails (a car recorder's or camera's SD card album). */
    public static String drivingRecorderThumbnailPath(String devId) {
        return drivingRecorderPath(devId, "Thumbnail");
    }

    /** The cache folder of the original pictures downloaded from a device's own album. */
    public static String drivingRecorderOriginPath(String devId) {
        return drivingRecorderPath(devId, "Origin");
    }

    /** The cache folder of the covers of the videos of a device's own album. */
    public static String drivingRecorderVideoCoverPath(String devId) {
        return drivingRecorderPath(devId, "VideoCover");
    }

    private static String drivingRecorderPath(String devId, String kind) {
        return getCacheRootPath(AppUtils.getContext()) + "DeviceAlbum" + File.separator + devId + File.separator
                + kind + File.separator;
    }

    /** The camera's root folder in the app's own files (ends with a separator); "" without a context. */
    public static String filesRoot() {
        Context context = AppUtils.getContext();
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "Camera").getAbsolutePath() + File.separator;
    }
}
