package com.calverex.smart.ipc.panel.api;

import android.os.Bundle;

/**
 * Hears a camera panel being entered (its route and extras) or left.
 */
public interface OnCameraPanelOpenListener {
    void onEnterPanel(String route, Bundle bundle);

    void onLeavePanel(String to, boolean isSelf);
}
