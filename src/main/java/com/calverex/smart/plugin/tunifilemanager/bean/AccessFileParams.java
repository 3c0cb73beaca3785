package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * The file or folder whose existence a page checks.
 */
public class AccessFileParams {
    public String path;
}
