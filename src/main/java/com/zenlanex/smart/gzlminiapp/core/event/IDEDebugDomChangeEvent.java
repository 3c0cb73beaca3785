package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugDomChangeModel.
 */
public interface IDEDebugDomChangeEvent {
    ThingLiveData<IDEDebugDomChangeModel> onEvent();
}
