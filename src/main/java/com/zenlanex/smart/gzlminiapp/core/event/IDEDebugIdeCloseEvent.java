package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugIdeCloseModel.
 */
public interface IDEDebugIdeCloseEvent {
    ThingLiveData<IDEDebugIdeCloseModel> onEvent();
}
