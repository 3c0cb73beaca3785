package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugSetPageModel.
 */
public interface IDEDebugSetPageEvent {
    ThingLiveData<IDEDebugSetPageModel> onEvent();
}
