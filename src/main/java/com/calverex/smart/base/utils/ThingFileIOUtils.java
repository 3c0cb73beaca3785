package com.calverex.smart.base.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File reading helpers.
 */
public final class ThingFileIOUtils {

    private ThingFileIOUtils() {
    }

    /** The whole file as UTF-8 text; null when the path is empty or the file can't be read. */
    public static String readFile2String(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
