/*
 * Holds one navigation request while it passes through the interceptor chain. Only the url can
 * change after construction, so a step can rewrite the target while the app ids and the callback
 * stay fixed.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback;

/**
 * A navigation request of a mini program: which mini app, the target url and where to answer.
 */
public class NavigatorInfo {
    private String miniAppId;
    private String extraId;
    private String url;
    private IChannelCallback callback;

    public NavigatorInfo(String miniAppId, String extraId, String url, IChannelCallback callback) {
        this.miniAppId = miniAppId;
        this.extraId = extraId;
        // A null url is stored as empty here and in setUrl, so getUrl never returns null.
        this.url = url == null ? "" : url;
        this.callback = callback;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public IChannelCallback getCallback() {
        return callback;
    }
}
