package com.calverex.stencil.event;

import com.calverex.stencil.event.type.PanelDownloadEventModel;

/**
 * Subscribers of the panel bundle downloads' progress and results on the SDK event bus.
 */
public interface PanelDownloadEvent {

    void onEventMainThread(PanelDownloadEventModel bean);
}
