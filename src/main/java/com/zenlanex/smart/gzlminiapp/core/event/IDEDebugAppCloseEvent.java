package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugAppCloseModel.
 */
public interface IDEDebugAppCloseEvent {
    ThingLiveData<IDEDebugAppCloseModel> onEvent();
}
