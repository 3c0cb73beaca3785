package com.calverex.smart.speech.skill.auth.manager;

import com.calverex.smart.speech.skill.auth.manager.bean.IOnPageRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands page refreshes of the running speech skill mini app to the listeners that its page
 * registered (through the mini page refresh plugin).
 */
public enum SpeechSkillPageRefreshManager {
    INSTANCE;

    private final List<IOnPageRefreshListener> listeners = new ArrayList<>();

    public synchronized void registerOnPageRefreshListener(IOnPageRefreshListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterOnPageRefreshListener(IOnPageRefreshListener listener) {
        listeners.remove(listener);
    }

    public void postPageRefresh(Map<String, Object> params) {
        List<IOnPageRefreshListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (IOnPageRefreshListener listener : copy) {
            listener.onPageRefreshListener(params);
        }
    }
}
