/*
 * Declares the stream player calls. Most are keyed by reactTag, the React Native tag of the view
 * they act on, and answer through a Promise.
 */
package com.calverex.smart.rnplugin.trctrtspmediamanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTRTSPMediaManager (the React Native spec it implements). */
public interface ITRCTRTSPMediaManagerSpec {
    /**
     * A Promise settles once, by resolve or reject, so each call needs its own Promise from JS.
     */
    void initStream(int reactTag, final Promise callback);
    void openStream(int reactTag, final Promise callback);
    void startPlay(final int reactTag, final Promise callback);
    void startPlayWithGyro(final int reactTag,final boolean gyro, final Promise callback);
    /**
     * setProperty takes a map and no Promise, so it reports nothing back. The same holds for the
     * two on... methods below.
     */
    void setProperty(ReadableMap param);
    void stopPlay(final int reactTag, final Promise callback);
    void snapshot(final int reactTag, final Promise callback);
    void startRecord(int reactTag, final Promise callback);
    void stopRecord(int reactTag, final Promise callback);
    void openAlbum(Promise callback);
    void forceMirror(int reactTag,boolean mirror, final Promise callback);
    void onDeviceDisconnect(ReadableMap body);
    void onDeviceStreamStart(ReadableMap body);
    void snapshotWithScale(final int reactTag,final float scale, final Promise callback);
    void transformPlayerWithScale(int reactTag,float scale, Promise callback);
}
