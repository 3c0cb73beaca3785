package com.calverex.smart.camera.panelimpl.base.panelbase;

import com.calverex.smart.ipc.panel.api.base.basemvp.BasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;

/**
 * The presenter of a camera panel page of one device: makes its model and hands it the view
 * the camera draws on (the monitor).
 */
public abstract class BaseCameraPresenter<M extends IBaseModel, V> extends BasePresenter<M, V> {
    protected final String devId;

    public BaseCameraPresenter(String devId) {
        this.devId = devId;
    }

    public abstract M getModel();

    public abstract void generateMonitor(Object monitor);

    /** A value the model posted on one of the keys the presenter observes. */
    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver liveDataObserver) {
    }
}
