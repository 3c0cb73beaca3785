package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * A folder a page removes; recursive: with everything in it.
 */
public class RemoveDirParams {
    public String dirPath;
    public boolean recursive;
}
