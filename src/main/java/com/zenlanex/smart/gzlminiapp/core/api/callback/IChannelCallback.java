package com.zenlanex.smart.gzlminiapp.core.api.callback;

/**
 * Answer channel of a mini program's API call (navigation and the like).
 */
public interface IChannelCallback {
    void success(PluginResult result);

    void fail(PluginResult result);
}
