package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * The file whose size and digest (md5, sha1 or sha256) a page asks for.
 */
public class FileInfoParams {
    public String filePath;
    public String digestAlgorithm;
}
