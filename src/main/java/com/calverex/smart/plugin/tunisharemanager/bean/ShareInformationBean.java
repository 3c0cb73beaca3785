package com.calverex.smart.plugin.tunisharemanager.bean;

import java.util.List;

/**
 * What a page shares: the channel type, content type and its content, title, message and recipients.
 */
public class ShareInformationBean {
    public String type;
    public String contentType;
    public String title;
    public String message;
    public List<String> recipients;
    public String imagePath;
    public String filePath;
    public String webPageUrl;
    public MiniProgramInfo miniProgramInfo;
}
