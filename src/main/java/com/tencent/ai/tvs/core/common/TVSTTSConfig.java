package com.tencent.ai.tvs.core.common;

/**
 * Speed and volume of a voice's speech.
 */
public class TVSTTSConfig {
    public int speed;
    public int volume;

    @Override
    public String toString() {
        return "TVSTTSConfig{speed=" + speed + ", volume=" + volume + '}';
    }
}
