package com.zenlanex.smart.gzlminiapp.core.api.widget;

/**
 * What a deployed mini widget can do for its plugins: remove itself (0 once, 1 for ever).
 */
public interface IWidgetDeployAblitity {
    void remove(int reason);
}
