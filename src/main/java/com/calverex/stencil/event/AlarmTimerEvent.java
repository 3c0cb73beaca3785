package com.calverex.stencil.event;

import com.calverex.stencil.event.type.AlarmTimerEventModel;

/**
 * A page or plugin that hears a device's alarm timer change.
 */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel model);
}
