package com.calverex.smart.plugin.tuniaudiomanager.bean;

/**
 * The page's audio instance a call acts on.
 */
public class InnerAudioContextBean {
    public String contextId;
}
