package com.calverex.smart.rnplugin.trctaudiospectrumanager;

import androidx.annotation.NonNull;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTAudioSpectruManager (the React Native spec it implements). */
public interface ITRCTAudioSpectruManagerSpec {
    void getLocalMediaLibrary(final Callback successCb, final Callback errorCb);
    void audioPlay(final String filePath, final Callback errorCb, final Callback completionCb);
    void audioStop();
    void audioPause();
    void audioResume();
    void onSpectruData(@NonNull ReadableMap map);
    void onFftDataCapture(@NonNull byte[] fftData);
}
