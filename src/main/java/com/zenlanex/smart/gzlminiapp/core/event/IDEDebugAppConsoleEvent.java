/*
 * Its single onEvent channel passes each console line of the debugged program to observers.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugAppConsoleModel.
 */
public interface IDEDebugAppConsoleEvent {
    ThingLiveData<IDEDebugAppConsoleModel> onEvent();
}
