package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;

/** Hears that a panel opened. */
public interface PanelOpenEvent {
    void onEventMainThread(PaneOpenEventModel bean);
}
