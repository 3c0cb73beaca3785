package com.zenlanex.smart.gzlminiapp.widget.callback;

import com.zenlanex.smart.gzlminiapp.widget.error.GodzillaMiniWidgetError;

/**
 * Errors of one widget deploy (its script failed, its download ended).
 */
public interface IGodzillaMiniWidgetErrorCallback {

    void onWidgetError(GodzillaMiniWidgetError widgetError);
}
