/*
 * Told when playback of the file ends, after spectrum capture stops.
 */
package com.calverex.smart.audiospectrum.api;

public interface OnAudioPlayCompletion {
    void onCompletion();
}
