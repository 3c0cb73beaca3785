package com.tencent.ai.tvs.core.common;

/**
 * One voice a device can speak with: its id, name, whether it is the default, and its speech
 * settings.
 */
public class TVSAISpeechItem {
    public String speechID;
    public String speechName;
    public String isDefaultOption;
    public TVSTTSConfig ttsConfig;

    @Override
    public String toString() {
        return "TVSAISpeechItem{speechID='" + speechID + "', speechName='" + speechName
                + "', isDefaultOption='" + isDefaultOption + "', ttsConfig=" + ttsConfig + '}';
    }
}
