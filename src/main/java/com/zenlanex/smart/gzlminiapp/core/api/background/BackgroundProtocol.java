package com.zenlanex.smart.gzlminiapp.core.api.background;

/**
 * A mini-app container whose page background (colour, text style of the pull-down area) a mini app
 * sets.
 */
public interface BackgroundProtocol {
    void setBackgroundColor(String backgroundColor);

    void setBackgroundTextStyle(String textStyle);
}
