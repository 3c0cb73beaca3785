package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/** Pictures to preview and the one shown first. */
public class PreviewImageBean {
    public List<String> urls;
    public int current;
}
