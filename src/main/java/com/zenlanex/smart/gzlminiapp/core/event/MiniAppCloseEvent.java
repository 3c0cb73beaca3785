package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying MiniAppCloseModel.
 */
public interface MiniAppCloseEvent {
    ThingLiveData<MiniAppCloseModel> onEvent();
}
