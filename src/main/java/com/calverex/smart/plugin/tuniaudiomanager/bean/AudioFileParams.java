package com.calverex.smart.plugin.tuniaudiomanager.bean;

/**
 * An audio file whose duration is asked for.
 */
public class AudioFileParams {
    public String path;
}
