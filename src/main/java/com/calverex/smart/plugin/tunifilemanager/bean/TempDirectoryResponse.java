package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * The page's temporary folder.
 */
public class TempDirectoryResponse {
    public String tempDirectory;
}
