package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * A file a page writes: its path, data and the data's encoding (base64, utf8/utf-8, ascii).
 */
public class WriteFileParams {
    public String filePath;
    public String data;
    public String encoding;
}
