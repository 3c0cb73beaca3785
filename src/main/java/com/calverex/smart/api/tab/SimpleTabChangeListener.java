/*
 * Empty implementations of all four tab enter and leave callbacks; subclasses override only those
 * they need.
 */
package com.calverex.smart.api.tab;

public class SimpleTabChangeListener implements ITabChangeListenerEx {
    @Override
    public void onEnter() {}

    @Override
    public void onLeave() {}

    @Override
    public void onEnterEx(String menu) {}

    @Override
    public void onLeaveEx(String menu) {}
}
