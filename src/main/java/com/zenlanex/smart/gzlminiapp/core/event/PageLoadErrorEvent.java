package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying PageLoadErrorModel.
 */
public interface PageLoadErrorEvent {
    ThingLiveData<PageLoadErrorModel> onEvent();
}
