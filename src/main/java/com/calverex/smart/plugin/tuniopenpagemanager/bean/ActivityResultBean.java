package com.calverex.smart.plugin.tuniopenpagemanager.bean;

import java.util.Map;

/**
 * The result the page's screen gives back to the screen that opened it.
 */
public class ActivityResultBean {
    public int resultCode;
    public Map<String, Object> data;
}
