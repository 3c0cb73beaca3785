/*
 * Observers of its onEvent channel receive the changed page DOM content as one string.
 */
package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying IDEDebugNativeDomChangeModel.
 */
public interface IDEDebugNativeDomChangeEvent {
    ThingLiveData<IDEDebugNativeDomChangeModel> onEvent();
}
