package com.calverex.thingsmart.rn_share_api;

import java.util.List;

/**
 * What a panel or mini app shares: contentType "text", "image", "file", "web" or "miniProgram"
 * with the matching field, a title and message, and the recipients (e-mail addresses, phones).
 */
public class ShareData {
    public String contentType;
    public String title;
    public String message;
    public String imagePath;
    public String filePath;
    public String webPageUrl;
    public List<String> recipients;
    public MiniProgramData miniProgramInfo;
}
