package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * A file's size (bytes) and digest (hex).
 */
public class FileInfoRes {
    public long size;
    public String digest;
}
