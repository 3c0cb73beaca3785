package com.calverex.smart.plugin.tuniaudiomanager.bean;

/**
 * What an audio instance plays: the source (http url, file path, or a path in the page's assets)
 * and how.
 */
public class InnerAudioBean extends InnerAudioContextBean {
    public String src;
    public boolean loop;
    public Double volume = 1.0;
    public float playbackRate = 1.0f;
}
