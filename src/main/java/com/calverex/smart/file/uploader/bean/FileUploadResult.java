package com.calverex.smart.file.uploader.bean;

/**
 * An uploaded file as the cloud confirms it; a polling token means the cloud still works on it and
 * isEnd marks the final answer of a poll.
 */
public class FileUploadResult {
    private String fileId;
    private String publicUrl;
    private String bizUrl;
    private String pollingToken;
    private boolean isEnd;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public String getPollingToken() {
        return pollingToken;
    }

    public void setPollingToken(String pollingToken) {
        this.pollingToken = pollingToken;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
