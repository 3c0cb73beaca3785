package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * Where the file was kept.
 */
public class SaveFileSyncCallback {
    public String savedFilePath;
}
