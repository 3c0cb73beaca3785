package com.calverex.smart.plugin.tunilocalizationmanager.bean;

/**
 * The language constants handed to a mini app: the app's language key and the mini app's strings.
 */
public class LocalConstants {
    public String langKey;
    public Object langContent;
}
