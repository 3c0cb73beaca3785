package com.calverex.smart.panel.event;

import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;

/** A subscriber on the SDK event bus to the red dot of a device panel's "more" entry. */
public interface DotChangeEvent {
    void onEvent(DevPanelMoreDotEventModel model);
}
