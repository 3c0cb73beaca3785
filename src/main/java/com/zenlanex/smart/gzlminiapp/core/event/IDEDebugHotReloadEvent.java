package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugHotReloadModel.
 */
public interface IDEDebugHotReloadEvent {
    ThingLiveData<IDEDebugHotReloadModel> onEvent();
}
