package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;

/** Hears that getting a panel ready failed. */
public interface PanelPreLoadErrorEvent {
    void onEventMainThread(PanelPreLoadErrorEventModel bean);
}
