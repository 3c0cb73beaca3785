package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

/**
 * Whether a native (diff-layer) view was created.
 */
public interface IDiffLayerViewCreateCallback {

    void createViewSuccess();

    void createViewFail();
}
