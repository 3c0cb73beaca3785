/*
 * Passes panel enter and leave notifications to every registered OnCameraPanelOpenListener, in the
 * order they were registered. Listeners sit in a copy-on-write list, so registering or
 * unregistering during a dispatch does not disturb the loop already running.
 */
package com.calverex.smart.camera.panelimpl.panel;

import android.os.Bundle;

import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.OnCameraPanelOpenListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class CameraPanelService extends AbsCameraPanelService {

    /**
     * Duplicates are not rejected: a listener added twice is called twice per event, and one
     * unregister removes only one copy.
     */
    private CopyOnWriteArrayList<OnCameraPanelOpenListener> list = new CopyOnWriteArrayList<>();

    @Override
    public void enterPanel(String from, Bundle bundle) {
        for (OnCameraPanelOpenListener l : list){
            l.onEnterPanel(from, bundle);
        }
    }

    @Override
    public void leavePanel(String to, boolean isSelf) {
        for (OnCameraPanelOpenListener l : list){
            l.onLeavePanel(to, isSelf);
        }
    }

    @Override
    public void registerPanelOpenListener(OnCameraPanelOpenListener listener) {
        list.add(listener);
    }

    @Override
    public void unregisterPanelOpenListener(OnCameraPanelOpenListener listener) {
        list.remove(listener);
    }
}
