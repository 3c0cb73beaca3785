package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying BoardEventHideModel.
 */
public interface MiniAppBoardHideEvent {
    ThingLiveData<BoardEventHideModel> onEvent();
}
