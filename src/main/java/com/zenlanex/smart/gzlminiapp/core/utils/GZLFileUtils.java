package com.zenlanex.smart.gzlminiapp.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the container: package folders, reading scripts and configs, the assets' scripts.
 * Readers answer null when the file can't be read.
 */
public final class GZLFileUtils {

    private static final String TAG = "GZLFileUtils";

    private GZLFileUtils() {
    }

    /**
     * Creates the folder (and its parents); true when it exists afterwards.
     */
    public static boolean createFileDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        boolean ok = dir.isDirectory() || dir.mkdirs();
        if (!ok) {
            GZLLog.e(TAG, "create dirs failed: " + path);
        }
        return ok;
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bytes to the file (parents created); true on success.
     */
    public static boolean byteToFile(byte[] bytes, String filePath) {
        if (bytes == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            GZLLog.e(TAG, "write failed: " + filePath + " " + e);
            return false;
        }
    }

    public static byte[] readFileToByteArray(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readBytes(in);
        } catch (IOException e) {
            GZLLog.e(TAG, "read failed: " + file + " " + e);
            return null;
        }
    }

    public static String readFileToString(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return readFileToString(new File(filePath));
    }

    public static String readFileToString(File file) {
        byte[] bytes = readFileToByteArray(file);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static String readFileToString(InputStream in) {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return new String(readBytes(stream), StandardCharsets.UTF_8);
        } catch (IOException e) {
            GZLLog.e(TAG, "read failed: " + e);
            return null;
        }
    }

    public static String readStringFromFile(String filePath) {
        return readFileToString(filePath);
    }

    public static String getJsByPath(String filePath) {
        return readFileToString(filePath);
    }

    /**
     * A script or page the container ships in its assets; null when it isn't there.
     */
    public static String readStringByAssetsln(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try {
            return readFileToString(context.getAssets().open(assetPath));
        } catch (IOException e) {
            GZLLog.e(TAG, "no asset: " + assetPath);
            return null;
        }
    }

    /**
     * True when the path is safe: it doesn't climb out of its folder ("..").
     */
    public static boolean checkPathTravel(String path) {
        if (path == null) {
            return true;
        }
        return !path.contains("../") && !path.contains("..\\") && !path.endsWith("..");
    }

    public static boolean isContainsFileFlag(String text, String flag) {
        return text != null && flag != null && text.contains(flag);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
