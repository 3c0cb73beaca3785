package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The panel bundle's pages: which doorbell page answers a call of a message type.
 */
public abstract class AbsCameraPanelUiService extends MicroService {

    public abstract Class<?> getDoorbellActivityClass(String messageType);
}
