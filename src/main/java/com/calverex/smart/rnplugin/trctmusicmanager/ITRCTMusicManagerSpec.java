/*
 * Declares the music module's JS-callable methods. Most report through a success and a fail
 * callback, while musicThreshold and audioRgbChange take only a ReadableMap and return nothing to
 * JS.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTMusicManager (the React Native spec it implements). */
public interface ITRCTMusicManagerSpec {
    void getMusicList(final Callback success, final Callback fail);
    /**
     * The track to play arrives as a ReadableMap, not as a bare index.
     */
    void playMusic(ReadableMap itemIndex, Callback success, Callback fail);
    void musicThreshold(ReadableMap threshold);
    void pauseMusic(Callback success, Callback fail);
    void resumeMusic(Callback callback, Callback fail);
    void stopMusic(Callback success, Callback fail);
    void startVoice(Callback success, Callback fail);
    void stopVoice(Callback success, Callback fail);
    void customOperation(Callback success, Callback fail);
    void audioRgbChange(ReadableMap rgba);
}
