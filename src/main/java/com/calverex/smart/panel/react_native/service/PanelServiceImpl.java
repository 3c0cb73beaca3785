package com.calverex.smart.panel.react_native.service;

import com.calverex.smart.panelapi.AbsPanelService;
import com.calverex.stencil.event.EventSender;
import com.calverex.stencil.event.type.ScanEventModel;

/**
 * The device panels' service (route table): a code scanned for a panel reaches the open device
 * panels, whose presenters hear {@link ScanEventModel} on the event bus and hand it to the panel's JS.
 */
public class PanelServiceImpl extends AbsPanelService {

    @Override
    public void sendScanResult(ScanEventModel eventModel) {
        EventSender.send(eventModel);
    }
}
