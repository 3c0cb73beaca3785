package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channels of the launch steps: a base script failed to load (the reason).
 */
public interface EventDefineOfGZLMiniAppLaunchStepEvent {
    ThingLiveData<String> jsLoadFailed();
}
