package com.calverex.smart.panel.react_native.service;

import com.calverex.smart.panelapi.AbsPanelLifecycleService;
import com.calverex.smart.panelapi.PanelLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of the React Native panels' lifecycle (route table): each panel fragment tells
 * them when it is created, resumed, paused and destroyed.
 */
public class PanelLifecycleServiceImpl extends AbsPanelLifecycleService {

    private final List<PanelLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addPanelLifecycleListener(PanelLifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePanelLifecycleListener(PanelLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<PanelLifecycleListener> getPanelLifecycleListeners() {
        return listeners;
    }
}
