package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channel (ThingLiveBus.of) carrying ThemeChangeModel.
 */
public interface IThemeChangeEvent {
    ThingLiveData<ThemeChangeModel> onEvent();
}
