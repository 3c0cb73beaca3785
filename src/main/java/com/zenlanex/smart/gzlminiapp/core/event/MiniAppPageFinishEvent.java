package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying MiniAppPageFinishModel.
 */
public interface MiniAppPageFinishEvent {
    ThingLiveData<MiniAppPageFinishModel> onEvent();
}
