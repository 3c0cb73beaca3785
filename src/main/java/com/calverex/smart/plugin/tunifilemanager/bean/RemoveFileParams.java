package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * A saved file a page removes.
 */
public class RemoveFileParams {
    public String filePath;
}
