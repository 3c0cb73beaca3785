package com.calverex.smart.plugin.tunilocalizationmanager.bean;

/**
 * The mini app's strings in the app's language.
 */
public class LangContentResult {
    public Object langContent;
}
