/*
 * Fans tab enter and leave events out to the listeners that register and unregister through it.
 * The Ex calls carry the menu name, which reaches only listeners that implement the Ex interface.
 * Plain listeners get the menu-less call instead, so each registered listener hears of every
 * change once.
 */
package com.calverex.smart.tab;

import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabChangeListenerEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes tab changes on to every registered listener.
 */
class TabChangeManager implements ITabChangeListenerEx {

    /**
     * A copy-on-write list lets a listener register or unregister while an event is being passed
     * on without breaking the loop. Each loop walks the list as it stood when the loop began.
     */
    private final List<ITabChangeListener> listeners = new CopyOnWriteArrayList<>();

    void registerTabChangeListener(ITabChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void unregisterTabChangeListener(ITabChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onEnter() {
        for (ITabChangeListener listener : listeners) {
            listener.onEnter();
        }
    }

    @Override
    public void onLeave() {
        for (ITabChangeListener listener : listeners) {
            listener.onLeave();
        }
    }

    @Override
    public void onEnterEx(String menu) {
        for (ITabChangeListener listener : listeners) {
            if (listener instanceof ITabChangeListenerEx) {
                ((ITabChangeListenerEx) listener).onEnterEx(menu);
            } else {
                listener.onEnter();
            }
        }
    }

    @Override
    public void onLeaveEx(String menu) {
        for (ITabChangeListener listener : listeners) {
            if (listener instanceof ITabChangeListenerEx) {
                ((ITabChangeListenerEx) listener).onLeaveEx(menu);
            } else {
                listener.onLeave();
            }
        }
    }
}
