/*
 * Static helpers for handling a downloaded package: test that a path exists, digest a file to
 * compare with an expected MD5, delete a folder tree and extract a zip.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work of the offline web package update: existence, MD5, deleting a folder, unzipping.
 */
public final class OfflineFileUtil {
    private OfflineFileUtil() {
    }

    public static boolean isFileExist(String path) {
        // A null path returns false instead of throwing.
        return path != null && new File(path).exists();
    }

    /** Lower-case hex MD5 of the file, or null when it can't be read. */
    public static String md5sum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x gives two hex digits per byte, negative bytes included, so the result is
                // always 32 lower-case characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing file or an I/O error, returns null, so null means no
            // digest could be made.
            return null;
        }
    }

    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Their results
     * are ignored: only the final delete of f decides the return value.
     */
    private static boolean delete(File f) {
        // listFiles returns null for a plain file or a folder it can't read, which ends the
        // recursion.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    /** Unzips into the folder; an entry that would land outside it throws. */
    public static void unzipFiles(File zip, String folder) throws IOException {
        File root = new File(folder);
        // The trailing separator stops a sibling such as /data/web2 from passing the prefix test
        // for /data/web.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = in.getNextEntry()) != null) {
                File out = new File(root, e.getName());
                // Canonical paths resolve "..", so an entry named ../x fails the test. An entry
                // for the root itself passes, because both sides end with the separator.
                if (!(out.getCanonicalPath() + File.separator).startsWith(rootPath)) {
                    throw new IOException("entry outside the folder: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may have no entries for parent folders, so the parents are created
                // here.
                out.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(out)) {
                    int n;
                    // On a ZipInputStream, read returns only the current entry's bytes and stops
                    // at that entry's end.
                    while ((n = in.read(buf)) > 0) {
                        o.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
