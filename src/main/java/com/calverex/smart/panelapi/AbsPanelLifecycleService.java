package com.calverex.smart.panelapi;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * The panel bundle's service that keeps the listeners of its panels' lifecycle.
 */
public abstract class AbsPanelLifecycleService extends MicroService {

    public abstract void addPanelLifecycleListener(PanelLifecycleListener listener);

    public abstract void removePanelLifecycleListener(PanelLifecycleListener listener);

    public abstract List<PanelLifecycleListener> getPanelLifecycleListeners();
}
