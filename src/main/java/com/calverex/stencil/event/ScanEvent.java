package com.calverex.stencil.event;

import com.calverex.stencil.event.type.ScanEventModel;

/**
 * A page or presenter that hears a scan's result ({@link ScanEventModel}).
 */
public interface ScanEvent {

    void onEvent(ScanEventModel event);
}
