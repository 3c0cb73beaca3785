package com.zenlanex.smart.gzlminiapp.widget.event;

import com.calverex.android.eventbus.ThingLiveData;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;

/**
 * Event channel: a widget deployment is to render.
 */
public interface EventDefineOfGZLInnerLifeEvent {
    ThingLiveData<GodzillaMiniWidgetDeploy> render();
}
