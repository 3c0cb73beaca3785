package com.zenlanex.smart.gzlminiapp.core.api.widget;

/**
 * What a mini widget's page may ask of its deploy: to be removed (with the reason).
 */
public interface IWidgetDeployAblitity {
    void remove(int reason);
}
