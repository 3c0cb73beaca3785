package com.calverex.smart.plugin.tuniscancodemanager.bean;

import java.util.List;

/**
 * How the scan page opens: album and torch entries, the keyboard entry with its page, the tip, whether entries show titles, and the code kinds ("qrCode", "barCode").
 */
public class ScanCodeBean {
    public boolean onlyFromCamera;
    public boolean isShowTorch;
    public boolean isShowKeyboard;
    public KeyboardBean keyboardBean;
    public String customTips;
    public boolean isShowActionTitle;
    public List<String> scanType = new java.util.ArrayList<>();
}
