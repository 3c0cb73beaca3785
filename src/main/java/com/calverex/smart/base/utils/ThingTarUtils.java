package com.calverex.smart.base.utils;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks .tar.gz archives (downloaded panel and JS bundle packages).
 */
public class ThingTarUtils {

    /**
     * Extracts the archive into destDir (created when missing); false when it can't be read or written,
     * or when an entry would land outside destDir.
     */
    public static boolean unTargzFile(String tarGzFileName, String destDir) {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            return false;
        }
        try (TarInputStream tar = new TarInputStream(new GZIPInputStream(
                new BufferedInputStream(new FileInputStream(tarGzFileName))))) {
            byte[] buf = new byte[8192];
            String destPath = dest.getCanonicalPath() + File.separator;
            TarEntry entry;
            while ((entry = tar.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(destPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = tar.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
