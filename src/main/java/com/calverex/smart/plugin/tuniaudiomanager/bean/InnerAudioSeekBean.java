package com.calverex.smart.plugin.tuniaudiomanager.bean;

/**
 * Where an audio instance jumps to, in seconds.
 */
public class InnerAudioSeekBean extends InnerAudioContextBean {
    public Double position;
}
