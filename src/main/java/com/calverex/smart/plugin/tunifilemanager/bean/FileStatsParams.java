package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * The file or folder whose stats a page asks for; recursive: also those of everything in the folder.
 */
public class FileStatsParams {
    public String path;
    public boolean recursive;
}
