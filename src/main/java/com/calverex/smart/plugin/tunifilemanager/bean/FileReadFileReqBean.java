package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * A file a page reads: its path, encoding (base64, utf8/utf-8, ascii) and the byte range (position, length; the rest of the file when unset).
 */
public class FileReadFileReqBean {
    public String filePath;
    public String encoding;
    public Long position;
    public Long length;
}
