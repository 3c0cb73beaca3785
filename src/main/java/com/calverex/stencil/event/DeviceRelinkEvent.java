package com.calverex.stencil.event;

import com.calverex.stencil.event.type.DevRelinkEventModel;

/**
 * A page or presenter that hears that a device linked again ({@link DevRelinkEventModel}).
 */
public interface DeviceRelinkEvent {

    void onEvent(DevRelinkEventModel event);
}
