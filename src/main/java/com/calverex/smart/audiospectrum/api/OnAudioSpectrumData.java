package com.calverex.smart.audiospectrum.api;

/** The playing sound's FFT data, as the visualizer captures it. */
public interface OnAudioSpectrumData {
    void onFftDataCapture(byte[] fftData);
}
