package com.calverex.smart.transcode.utils;

import android.os.Environment;
import android.os.StatFs;

import com.calverex.smart.android.common.utils.L;

/**
 * This class provides methods for obtaining information about the system
 * disks on which files are stored.
 */
public class DiskUtil {
    public static final long FREE_DISK_SPACE_CHECK_FAILED = -1L;
    private static final String TAG = DiskUtil.class.getSimpleName();

    /**
     * Returns the bytes free to this app on the data partition, or FREE_DISK_SPACE_CHECK_FAILED
     * (-1) if StatFs throws, so callers must check for a negative value first.
     */
    public long getAvailableDiskSpaceInDataDirectory() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            L.e(TAG, "Could not get Available Disk Space");
        }
        return FREE_DISK_SPACE_CHECK_FAILED;
    }

}
