package com.calverex.smart.plugin.tuniasrmanager.bean;

/**
 * A page's ASR instance: its id, the home, the audio format (sample rate, channels, codec) and the
 * detection options (a JSON object).
 */
public class ManagerContext {
    public int managerId;
    public String homeId;
    public int sampleRate;
    public int channels;
    public String codec;
    public String options;

    @Override
    public String toString() {
        return "ManagerContext{managerId=" + managerId + ", homeId=" + homeId + ", sampleRate=" + sampleRate
                + ", channels=" + channels + ", codec=" + codec + ", options=" + options + "}";
    }
}
