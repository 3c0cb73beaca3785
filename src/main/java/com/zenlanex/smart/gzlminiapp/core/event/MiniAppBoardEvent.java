package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying BoardEventModel.
 */
public interface MiniAppBoardEvent {
    ThingLiveData<BoardEventModel> onEvent();
}
