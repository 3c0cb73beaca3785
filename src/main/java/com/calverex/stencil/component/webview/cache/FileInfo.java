package com.calverex.stencil.component.webview.cache;

/**
 * What the cache knows of one stored file.
 */
public class FileInfo {
    public String fileName;
    public String mimeType;
    public String encoding;
    public String etag;
    public long lastModified;
    public long expireTime;
    public String sha256ToHex;
}
