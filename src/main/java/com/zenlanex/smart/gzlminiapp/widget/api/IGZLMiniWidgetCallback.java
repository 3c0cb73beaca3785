package com.zenlanex.smart.gzlminiapp.widget.api;

/**
 * What a mini widget tells its host view: its size changed, or the user removed it (the display
 * mode it was removed in).
 */
public interface IGZLMiniWidgetCallback {
    void onResize();

    void onRemove(int type);
}
