package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * A folder a page makes; recursive: with the folders above it.
 */
public class MakeDirParams {
    public String dirPath;
    public boolean recursive;
}
