package com.calverex.smart.audiospectrum.api;

/** The player's error (the media player's what and extra); true when handled. */
public interface OnAudioPlayFailing {
    boolean onError(int what, int extra);
}
