package com.calverex.smart.utils;

import java.io.File;

/**
 * File helpers of the bundles.
 */
public class FileUtil {

    /**
     * Deletes a file or a folder with its contents; failures are ignored.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileSafely(child);
            }
        }
        return file.delete();
    }
}
