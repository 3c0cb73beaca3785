package com.zenlanex.smart.gzlminiapp.core.api.navigationbar;

/**
 * Answer of a navigation-bar call that returns nothing.
 */
public interface VoidCallBack {
    void success();

    void fail();

    void complete();
}
