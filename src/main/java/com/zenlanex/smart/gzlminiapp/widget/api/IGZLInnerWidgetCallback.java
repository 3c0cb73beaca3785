package com.zenlanex.smart.gzlminiapp.widget.api;

/**
 * A widget deploy's removal, heard by the widget that holds it.
 */
public interface IGZLInnerWidgetCallback {
    void onRemove(int reason);
}
