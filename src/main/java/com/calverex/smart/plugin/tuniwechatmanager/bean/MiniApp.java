package com.calverex.smart.plugin.tuniwechatmanager.bean;

/** The WeChat mini program a page opens: its id, the page in it, and its kind (release, test, preview). */
public class MiniApp {
    public String miniAppId;
    public String path;
    public int miniProgramType;
}
