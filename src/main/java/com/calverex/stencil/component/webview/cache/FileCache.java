/*
 * Stores files in one folder, each with a JSON info file named name.info beside it. write saves
 * the body, then the info, then trims. getFileInfo returns an entry only when both files exist, so
 * the info file marks an entry as present. Every public method synchronizes on the instance; trim
 * and delete run inside write's lock. trim counts entries by their info files and removes those
 * whose info file is oldest until no more than the capacity remain.
 */
package com.calverex.stencil.component.webview.cache;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files of one cache folder, each with its info beside it (name.info); past the capacity the oldest
 * files go.
 */
public class FileCache {
    private static final String INFO = ".info";
    private final File dir;
    private final int capacity;
    private final boolean sdcard;

    /**
     * Package-private, so FileCacheFactory makes these; the folder is created if absent.
     */
    FileCache(File dir, int capacity, boolean sdcard) {
        this.dir = dir;
        this.capacity = capacity;
        this.sdcard = sdcard;
        dir.mkdirs();
    }

    public String getDirPath() {
        return dir.getAbsolutePath();
    }

    public boolean isSdcard() {
        return sdcard;
    }

    public synchronized FileInfo getFileInfo(String name) {
        // With a null name this builds "null.info", and the check that follows returns null
        // anyway.
        File info = new File(dir, name + INFO);
        if (name == null || !info.exists() || !new File(dir, name).exists()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(readAll(info), StandardCharsets.UTF_8));
            FileInfo fi = new FileInfo();
            fi.fileName = name;
            // A key that updateFileInfo wrote as null was removed by JSONObject.put, so it reads
            // back here as null; missing longs read as 0.
            fi.mimeType = json.optString("mimeType", null);
            fi.encoding = json.optString("encoding", null);
            fi.etag = json.optString("etag", null);
            fi.lastModified = json.optLong("lastModified");
            fi.expireTime = json.optLong("expireTime");
            fi.sha256ToHex = json.optString("sha256", null);
            return fi;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the file is missing or cannot be read.
     */
    public synchronized byte[] read(String name) {
        try {
            return readAll(new File(dir, name));
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean write(FileInfo info, ByteBuffer data) {
        if (info == null || info.fileName == null || data == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, info.fileName))) {
            // Writes from the buffer's position to its limit and advances the position, so a
            // caller that reuses the buffer must rewind it.
            out.getChannel().write(data);
        } catch (IOException e) {
            return false;
        }
        // The info goes after the body, so getFileInfo never sees an entry whose body was not
        // written. If the info fails, the result is false but the body file stays.
        boolean ok = updateFileInfo(info);
        trim();
        return ok;
    }

    public synchronized boolean updateFileInfo(FileInfo info) {
        try {
            JSONObject json = new JSONObject();
            json.put("mimeType", info.mimeType);
            json.put("encoding", info.encoding);
            json.put("etag", info.etag);
            json.put("lastModified", info.lastModified);
            json.put("expireTime", info.expireTime);
            json.put("sha256", info.sha256ToHex);
            // Rewriting the info also refreshes its modified time, which trim sorts by, so an
            // updated entry counts as the newest.
            try (FileOutputStream out = new FileOutputStream(new File(dir, info.fileName + INFO))) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void delete(String name) {
        new File(dir, name).delete();
        new File(dir, name + INFO).delete();
    }

    /**
     * Deletes plain files only; subfolders stay.
     */
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /** Number of files kept. */
    public synchronized int size() {
        // A body file without its info file is not counted.
        File[] infos = dir.listFiles((d, n) -> n.endsWith(INFO));
        return infos == null ? 0 : infos.length;
    }

    private void trim() {
        File[] infos = dir.listFiles((d, n) -> n.endsWith(INFO));
        if (infos == null || infos.length <= capacity) {
            return;
        }
        // Oldest info first: with capacity 2 and three entries, only infos[0] is deleted.
        Arrays.sort(infos, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < infos.length - capacity; i++) {
            String name = infos[i].getName();
            // Removing the ".info" suffix gives the entry name that delete expects.
            delete(name.substring(0, name.length() - INFO.length()));
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file's length when it is opened; if the file shrinks, the loop stops
            // at end of stream and leaves the tail zero.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        }
    }
}
