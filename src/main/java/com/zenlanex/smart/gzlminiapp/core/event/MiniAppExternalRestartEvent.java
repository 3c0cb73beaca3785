/*
 * Its onEvent channel names the tab mini app to restart, by id and extra id.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying MiniAppExternalRestartModel.
 */
public interface MiniAppExternalRestartEvent {
    ThingLiveData<MiniAppExternalRestartModel> onEvent();
}
