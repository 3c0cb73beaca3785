package com.calverex.smart.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Deletes a file (or an empty folder) after renaming it, so a file of the same name can be
     * created again at once; false when it could not be deleted.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File renamed = new File(file.getParentFile(), file.getName() + "." + System.currentTimeMillis() + ".del");
        if (file.renameTo(renamed)) {
            return renamed.delete();
        }
        return file.delete();
    }

    /**
     * Deletes a file, or a folder with everything in it; false when something stayed.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Reads length bytes of a file from offset (fewer at its end).
     */
    public static byte[] readFile(File file, int offset, int length) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            in.skip(offset);
            byte[] data = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(data, read, length - read);
                if (n < 0) {
                    return java.util.Arrays.copyOf(data, read);
                }
                read += n;
            }
            return data;
        }
    }
}
