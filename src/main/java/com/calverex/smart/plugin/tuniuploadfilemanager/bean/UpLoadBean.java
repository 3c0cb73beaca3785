package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

import java.util.Map;

/**
 * A file the page uploads: the url, the file and its form field name, headers, form fields, timeout (ms) and request id.
 */
public class UpLoadBean {
    public String url;
    public String filePath;
    public String name;
    public Map<String, String> header;
    public Map<String, String> formData;
    public Long timeout;
    public String requestId;
}
