/*
 * Keeps at most one LightRecorder, which is created and initialised on the first start. Each
 * colour it reports goes to JS as a map with the channels, the dB level and the palette index.
 * stopListening releases the recorder and clears the field, so the next start builds a new one.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctmusicmanager.IMusicRgbListener;
import com.calverex.smart.rnplugin.trctmusicmanager.LightRecorder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

/**
 * Listens to the microphone for a music light's panel and tells its JS the colour the sound gives,
 * as the "audioRgbChange" event (over the music module's LightRecorder).
 */
public class Recorder {
    private LightRecorder mLightRecorder;

    public void startListening(final ReactContext reactContext) {
        // init runs only when a new recorder is made; later starts reuse the one already set up.
        if (mLightRecorder == null) {
            mLightRecorder = new LightRecorder();
            mLightRecorder.init();
        }
        // A new listener is set on every start, so it always holds the latest reactContext.
        mLightRecorder.setRgbChangeListener(new IMusicRgbListener() {
            @Override
            public void onMusicRgbChange(int R, int G, int B, int W, int C, int brightness, int index) {
                WritableMap params = Arguments.createMap();
                params.putInt("R", R);
                params.putInt("G", G);
                params.putInt("B", B);
                params.putInt("C", W);
                params.putInt("L", C);
                params.putInt("dB", brightness);
                params.putInt("index", index);
                TRCTCommonUtil.sendEvent(reactContext, "audioRgbChange", params);
            }
        });
        mLightRecorder.resume();
    }

    public void stopListening() {
        // Does nothing if listening never started or has already stopped.
        if (mLightRecorder != null) {
            mLightRecorder.removeRgbChangeListener();
            mLightRecorder.release();
            mLightRecorder = null;
        }
    }
}
