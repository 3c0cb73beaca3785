/*
 * Static helpers that work on paths and File objects through java.io and java.nio, with no shared
 * state, so they can be called in any order. Reads clamp the asked-for byte range to the file,
 * copies and writes report failure as false, and byte-range reads and digests throw instead.
 * getStats builds a depth-first list by calling getFileStats on each entry. The write path first
 * turns the text into bytes by the named encoding and only then opens the file.
 */
package com.calverex.smart.plugin.tunifilemanager.manager;

import android.util.Base64;

import com.calverex.smart.plugin.tunifilemanager.bean.FileStats;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The file work of the file plugin: byte ranges, copies, stats, encoded writes and digests.
 */
public class FileUtils {

    /** The bytes from position (0 when null) on, length of them (to the end when null). */
    public static byte[] readFileBytes(String path, Long position, Long length) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // Clamps the start into [0, file length]; for a 100-byte file, position 150 gives 100
            // and -5 gives 0.
            long start = position == null ? 0 : Math.max(0, Math.min(position, file.length()));
            // A null length means the rest of the file; otherwise the count is clamped to what
            // remains, so with start 90 and length 50 on 100 bytes it reads 10 and readFully never
            // runs past the end.
            long count = length == null ? file.length() - start : Math.max(0, Math.min(length, file.length() - start));
            byte[] bytes = new byte[(int) count];
            file.seek(start);
            file.readFully(bytes);
            return bytes;
        }
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        // A null parent means the target path has no folder part; if the missing folders can't be
        // made, the copy is never tried.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // REPLACE_EXISTING overwrites an existing target; any IOException, such as a missing
            // source, comes back as false.
            Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static FileStats getFileStats(File file) {
        FileStats stats = new FileStats();
        stats.path = file.getPath();
        stats.isDirectory = file.isDirectory();
        stats.isFile = file.isFile();
        // Folders and missing paths report size 0, and File.lastModified gives 0 for a missing
        // path.
        stats.size = file.isFile() ? file.length() : 0;
        stats.lastModifiedTime = file.lastModified();
        return stats;
    }

    /** The stats of the file or folder and of everything in the folder, folders before their contents. */
    public static List<FileStats> getStats(File file) {
        List<FileStats> list = new ArrayList<>();
        list.add(getFileStats(file));
        // listFiles is null for a plain file or an unreadable folder, which ends the recursion;
        // children come in listFiles order, unsorted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                list.addAll(getStats(child));
            }
        }
        return list;
    }

    public static boolean writeFileFromStringWithEncoding(String path, String data, String encoding) {
        // Overwrites rather than appends.
        return writeFileFromStringWithEncoding(path, data, encoding, false);
    }

    /** Writes (or appends) the data decoded by its encoding: base64, utf8/utf-8 (the default) or ascii. */
    public static boolean writeFileFromStringWithEncoding(String path, String data, String encoding, boolean append) {
        byte[] bytes;
        // Lower-casing lets "UTF-8" or "Base64" match; a null encoding means utf-8, and null data
        // writes zero bytes, which still truncates the file.
        String enc = encoding == null ? "utf-8" : encoding.toLowerCase();
        String text = data == null ? "" : data;
        switch (enc) {
            case "base64":
                try {
                    // Bad base64 returns false before the file is opened, so the existing file is
                    // left as it was.
                    bytes = Base64.decode(text, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    return false;
                }
                break;
            case "utf8":
            case "utf-8":
                bytes = text.getBytes(StandardCharsets.UTF_8);
                break;
            case "ascii":
                bytes = text.getBytes(StandardCharsets.US_ASCII);
                break;
            // An unknown encoding also returns before the file is opened.
            default:
                return false;
        }
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's digest by the algorithm (MD5, SHA-1, SHA-256) as lower-case hex. */
    public static String calculateFileDigest(File file, String algorithm) throws Exception {
        // An unknown algorithm name throws NoSuchAlgorithmException to the caller.
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            // Reading in 8 KB chunks keeps memory use flat whatever the file size.
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads each byte to two digits and prints negative bytes unsigned: 0x0a gives
            // "0a" and -1 gives "ff", so an MD5 digest is 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
