package com.calverex.smart.audiospectrum.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The audio spectrum service: plays an audio file and hands on the playing sound's spectrum (a
 * visualizer bundle implements it).
 */
public abstract class AbsAudioSpectrumService extends MicroService {
    /** A player of the file at filePath; null when the file can't be played. */
    public abstract IAudioSpectrumInstance create(Context context, String filePath);
}
