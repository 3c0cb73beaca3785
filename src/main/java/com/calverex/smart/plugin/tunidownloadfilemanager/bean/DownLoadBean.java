package com.calverex.smart.plugin.tunidownloadfilemanager.bean;

import java.util.Map;

/**
 * A file the page downloads: its url, where to keep it (a temp file when empty), headers, timeout (ms) and request id.
 */
public class DownLoadBean {
    public String url;
    public String filePath;
    public Map<String, String> header;
    public Long timeout;
    public String requestId;
}
