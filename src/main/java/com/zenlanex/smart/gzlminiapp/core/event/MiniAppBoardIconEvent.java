package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying BoardEventIconModel.
 */
public interface MiniAppBoardIconEvent {
    ThingLiveData<BoardEventIconModel> onEvent();
}
