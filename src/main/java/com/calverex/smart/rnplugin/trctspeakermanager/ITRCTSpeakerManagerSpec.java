package com.calverex.smart.rnplugin.trctspeakermanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTSpeakerManager (the React Native spec it implements). */
public interface ITRCTSpeakerManagerSpec {
    void isQQSupported(Callback success);
    void doQQLogin(String scope, Callback success, Callback failed);
    void doQQMusicLogin(String dsn, final Callback success, final Callback failed);
    void getAuthToken(final Callback success, final Callback failed);
}
