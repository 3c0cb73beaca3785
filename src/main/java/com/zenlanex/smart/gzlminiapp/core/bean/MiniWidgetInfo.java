package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * The widget package of a mini program: where it is and how it is signed.
 */
public class MiniWidgetInfo {
    private String codeDownloadUrl;
    private String sign;
    private String randomNumber;

    public String getCodeDownloadUrl() {
        return codeDownloadUrl;
    }

    public void setCodeDownloadUrl(String codeDownloadUrl) {
        this.codeDownloadUrl = codeDownloadUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }
}
