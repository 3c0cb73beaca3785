/*
 * Stores and reads named text files in a "country" sub-folder of the app's internal files folder,
 * always as UTF-8; writeFile creates that sub-folder when needed, and readFile treats a missing
 * file as null.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The country list files in the app's files folder ("country/").
 */
public class CountryFileCaches {

    /**
     * Only builds the path and creates nothing: "a.json" maps to filesDir/country/a.json whether
     * or not that file exists.
     */
    private static File file(Context context, String name) {
        return new File(new File(context.getFilesDir(), "country"), name);
    }

    public static void writeFile(Context context, String name, String content) throws IOException {
        File f = file(context, name);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // A FileOutputStream opened without append truncates the file, so each write replaces the
        // whole previous content.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The file's text, or null when it was never written.
     */
    public static String readFile(Context context, String name) throws IOException {
        File f = file(context, name);
        if (!f.exists()) {
            return null;
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
