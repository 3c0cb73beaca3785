package com.zenlanex.smart.gzlminiapp.core.api.navigator;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback;

/**
 * A mini program page container that moves between its pages: open, go back, replace, restart
 * and switch tab; each answers through the callback.
 */
public interface INavigatorSpec {
    void navigateTo(String url, String type, IChannelCallback callback);

    void navigateBack(String url, Integer delta, IChannelCallback callback);

    void redirectTo(String url, IChannelCallback callback);

    void reLaunch(String url, IChannelCallback callback);

    void switchTab(String url, IChannelCallback callback);
}
