/*
 * Through onEvent, observers learn, per page id, whether that page's native layer is usable.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying PageDiffLayerEnableModel.
 */
public interface PageDiffLayerEnableEvent {
    ThingLiveData<PageDiffLayerEnableModel> onEvent();
}
