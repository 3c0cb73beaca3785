/*
 * A single onEvent channel passes each request and result pair of the debugged program along.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugAppNetworkModel.
 */
public interface IDEDebugAppNetworkEvent {
    ThingLiveData<IDEDebugAppNetworkModel> onEvent();
}
