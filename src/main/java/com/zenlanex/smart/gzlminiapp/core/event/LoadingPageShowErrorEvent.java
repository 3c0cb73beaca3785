/*
 * Through onEvent, observers learn which mini app's launch checks failed and the failing result.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying LoadingPageShowErrorModel.
 */
public interface LoadingPageShowErrorEvent {
    ThingLiveData<LoadingPageShowErrorModel> onEvent();
}
