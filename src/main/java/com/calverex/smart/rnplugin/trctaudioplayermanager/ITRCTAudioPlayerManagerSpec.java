package com.calverex.smart.rnplugin.trctaudioplayermanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTAudioPlayerManager (the React Native spec it implements). */
public interface ITRCTAudioPlayerManagerSpec {
    void audioPlay(String url, final Callback callback);
    void audioStop();
    void audioPause();
    void audioResume(String url, final Callback callback);
    void getCurrentAudioInfo(final Callback callback);
    void textSpeechPlay(final String tts, final float rate, final String language, final Callback callback);
    void textSpeechStop();
}
