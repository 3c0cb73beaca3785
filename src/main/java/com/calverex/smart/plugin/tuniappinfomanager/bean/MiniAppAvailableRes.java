package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * Whether the mini-app container is in the app (the key keeps its misspelling).
 */
public class MiniAppAvailableRes {
    public boolean availalble;
}
