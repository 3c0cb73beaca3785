/*
 * Copies a stream into a file, creating missing parent directories first.
 */
package com.calverex.stencil.component.webview.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the web container's cache.
 */
public class FileManager {
    public static boolean copyFile(InputStream in, File target) throws IOException {
        if (in == null || target == null) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the directories cannot be made, opening the output stream below throws an
            // IOException to the caller.
            parent.mkdirs();
        }
        // The output closes whether the loop ends or throws; the input stream stays open for the
        // caller to close, and a null argument returns false before any file is touched.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }
}
