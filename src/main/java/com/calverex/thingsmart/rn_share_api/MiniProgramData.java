package com.calverex.thingsmart.rn_share_api;

/** A WeChat mini program card to share. */
public class MiniProgramData {
    public String userName;
    public String hdImagePath;
    public String webPageUrl;
    public boolean withShareTicket;
    public int miniProgramType;
}
