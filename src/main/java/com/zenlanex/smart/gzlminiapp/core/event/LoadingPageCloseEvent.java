package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying LoadingPageCloseModel.
 */
public interface LoadingPageCloseEvent {
    ThingLiveData<LoadingPageCloseModel> onEvent();
}
