package com.calverex.smart.rnplugin.trctfilemanager.Utils;

import java.io.File;
import java.io.FileNotFoundException;

public class Utils {
    /** The size in bytes of the file at path; a missing file throws. */
    public static double getFileSize(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file.length();
    }
}
