package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * A temporary file a page keeps: the file, where to keep it (relative paths are under the cache folder) and the task id.
 */
public class SaveFileSyncParams {
    public String tempFilePath;
    public String filePath;
    public String fileId;
}
