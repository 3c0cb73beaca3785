package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

/**
 * A page that can show native views over its web view once the page registers them.
 */
public interface IDiffLayerContainer {

    void setEnabledForDiffLayer(boolean enabled);
}
