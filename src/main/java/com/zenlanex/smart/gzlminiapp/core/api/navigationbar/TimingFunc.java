package com.zenlanex.smart.gzlminiapp.core.api.navigationbar;

/**
 * The timing function of a navigation bar colour animation.
 */
public enum TimingFunc {
    linear,
    easeIn,
    easeOut,
    easeInOut
}
