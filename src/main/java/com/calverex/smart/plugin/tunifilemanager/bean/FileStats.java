package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * One file's or folder's stats: its path, whether it is a folder, size and times.
 */
public class FileStats {
    public String path;
    public boolean isDirectory;
    public boolean isFile;
    public long size;
    public long lastModifiedTime;
}
