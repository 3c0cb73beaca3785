package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;

/** Hears that the user left the panel loading page: the running panel request stops. */
public interface PanelLoadCancelEvent {
    void onEventMainThread(PanelLoadCancelEventModel bean);
}
