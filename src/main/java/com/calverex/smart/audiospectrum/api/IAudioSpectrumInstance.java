package com.calverex.smart.audiospectrum.api;

/** One audio file's player with its spectrum, made by {@link AbsAudioSpectrumService}. */
public interface IAudioSpectrumInstance {
    void setListener(OnAudioSpectrumData spectrumData, OnAudioPlayFailing failing, OnAudioPlayCompletion completion);

    void play() throws IllegalAccessException;

    void stop() throws IllegalAccessException;

    void pause() throws IllegalAccessException;

    void resume() throws IllegalAccessException;

    void release();

    String getPath();
}
