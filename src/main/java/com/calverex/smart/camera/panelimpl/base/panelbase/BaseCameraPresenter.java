package com.calverex.smart.camera.panelimpl.base.panelbase;

import com.calverex.smart.ipc.panel.api.base.basemvp.BasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;

/**
 * The presenter of a camera panel page of one device: makes its model and hands it the view
 * the camera draws on (the monitor). It hears what its model reports (a lost session, frames, the
 * device's online state) through the hooks below.
 */
public abstract class BaseCameraPresenter<M extends IBaseModel, V> extends BasePresenter<M, V> {
    protected final String devId;

    public BaseCameraPresenter(String devId) {
        this.devId = devId;
    }

    public abstract M getModel();

    public abstract void generateMonitor(Object monitor);

    @Override
    protected void onObserver() {
        super.onObserver();
        observer(BaseCameraModel.SESSION_STATUS_CHANGE, Integer.class);
        observer(BaseCameraModel.VIDEO_FIRST_FRAME, Boolean.class);
        observer(BaseCameraModel.VIDEO_FRAME_INFO, Long.class);
        observer(BaseCameraModel.VIDEO_FRAME_CHANGE, Boolean.class);
        observer(BaseCameraModel.DEVICE_ONLINE_CHANGE, Boolean.class);
    }

    /** A value the model posted on one of the keys the presenter observes. */
    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver liveDataObserver) {
        switch (key) {
            case BaseCameraModel.SESSION_STATUS_CHANGE:
                devSessionChange((Integer) value);
                break;
            case BaseCameraModel.VIDEO_FRAME_INFO:
                videoFrameInfo((Long) value);
                break;
            case BaseCameraModel.VIDEO_FRAME_CHANGE:
                videoFrameInfoChange((Boolean) value);
                break;
            case BaseCameraModel.DEVICE_ONLINE_CHANGE:
                deviceOnlineUpdate((Boolean) value);
                break;
            default:
                break;
        }
    }

    /** The camera's session was lost with this status. */
    public void devSessionChange(int sessionStatus) {
    }

    /** A frame of this time (ms) was shown. */
    public void videoFrameInfo(long time) {
    }

    /** The frames changed their size. */
    public void videoFrameInfoChange(boolean changed) {
    }

    /** The device went on- or offline. */
    public void deviceOnlineUpdate(boolean online) {
    }
}
