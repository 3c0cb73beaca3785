package com.calverex.smart.plugin.tuniphoneclipboardmanager.bean;

/**
 * Text a page puts on the clipboard; isSensitive marks it as sensitive content.
 */
public class ClipboradSetReqBean {
    public String data;
    public boolean isSensitive;
}
