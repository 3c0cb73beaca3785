package com.zenlanex.smart.gzlminiapp.core.event;

import com.calverex.android.eventbus.ThingLiveData;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

/**
 * Event channel: the cloud's newer information about the opening mini app (its icon for the
 * loading page).
 */
public interface UpdateMiniAppInfoEvent {
    ThingLiveData<MiniAppInfo> updateMiniAppInfo();
}
