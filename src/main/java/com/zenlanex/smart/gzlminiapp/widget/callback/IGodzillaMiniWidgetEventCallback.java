package com.zenlanex.smart.gzlminiapp.widget.callback;

import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;

/**
 * A host's own handling of a tap on a mini widget (instead of opening its mini app).
 */
public interface IGodzillaMiniWidgetEventCallback {
    void onWidgetClick(GodzillaMiniWidgetDeploy deploy, String listenType);
}
