package com.calverex.smart.api.tab;

/**
 * Told when a tab of the main screen is entered or left.
 */
public interface ITabChangeListener {
    void onEnter();

    void onLeave();
}
