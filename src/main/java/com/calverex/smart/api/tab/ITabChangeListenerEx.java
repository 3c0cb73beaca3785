package com.calverex.smart.api.tab;

/**
 * A tab change listener that is also told the tab's menu name.
 */
public interface ITabChangeListenerEx extends ITabChangeListener {
    void onEnterEx(String menu);

    void onLeaveEx(String menu);
}
