package com.calverex.smart.plugin.tunilocalizationmanager.bean;

/**
 * The app's language key.
 */
public class LangKeyResult {
    public String langKey;
}
