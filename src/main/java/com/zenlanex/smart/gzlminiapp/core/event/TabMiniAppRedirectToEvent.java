/*
 * Its onEvent channel carries the tab mini app, page id and path to redirect to.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying TabMiniAppRedirectToModel.
 */
public interface TabMiniAppRedirectToEvent {
    ThingLiveData<TabMiniAppRedirectToModel> onEvent();
}
