/*
 * Observers of onEvent get the tab mini app, page id and path to relaunch on.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying TabMiniAppRelaunchModel.
 */
public interface TabMiniAppRelaunchEvent {
    ThingLiveData<TabMiniAppRelaunchModel> onEvent();
}
