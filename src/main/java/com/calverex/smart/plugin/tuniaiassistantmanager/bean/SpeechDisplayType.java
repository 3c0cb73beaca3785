package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** Which assistant the app shows (0 none, 1 the classic one, 2 the AI chat). */
public class SpeechDisplayType {
    public int type;
}
