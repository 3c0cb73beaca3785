package com.calverex.smart.plugin.tuninavigationbarmanager.bean;

/**
 * The navigation bar's front and background colours, with an optional animation.
 */
public class NavigationBarColorParams {
    public String frontColor;
    public String backgroundColor;
    public Animation animation;

    /** How the colour change is animated: a TimingFunc name and its duration in ms. */
    public static class Animation {
        public String timingFunc;
        public Number duration;
    }
}
