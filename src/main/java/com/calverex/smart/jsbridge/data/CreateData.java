package com.calverex.smart.jsbridge.data;

/**
 * A popup page a page creates: its url and the data the popup reads (plugin.popup.getPopupData).
 */
public class CreateData {
    public String url;
    public Object data;
}
