package com.calverex.smart.rnplugin.trctmusicmanager;

/**
 * Told the light colour that the music or the microphone's sound gives: red, green, blue, warm and
 * cold white, the brightness (0-100, or decibels from the microphone) and the palette index.
 */
public interface IMusicRgbListener {
    void onMusicRgbChange(int R, int G, int B, int W, int C, int brightness, int index);
}
