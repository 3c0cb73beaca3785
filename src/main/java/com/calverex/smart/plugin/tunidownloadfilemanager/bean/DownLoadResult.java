package com.calverex.smart.plugin.tunidownloadfilemanager.bean;

/**
 * A finished download: where the file was kept, the HTTP status and timing profile.
 */
public class DownLoadResult {
    public String tempFilePath;
    public String filePath;
    public int statusCode;
    public Profile profile;
}
