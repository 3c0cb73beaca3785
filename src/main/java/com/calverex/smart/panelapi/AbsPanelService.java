package com.calverex.smart.panelapi;

import com.calverex.smart.api.service.MicroService;
import com.calverex.stencil.event.type.ScanEventModel;

/**
 * The device panels' service: hands a code scanned for a panel (remote control panel) to it.
 */
public abstract class AbsPanelService extends MicroService {

    public abstract void sendScanResult(ScanEventModel eventModel);
}
