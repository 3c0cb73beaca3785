package com.zenlanex.smart.gzlminiapp.core.api.pullrefresh;

/**
 * A screen or fragment that shows a mini app: whether it shows the given one, and its
 * pull-down refresh.
 */
public interface IUniScrollManagerSpec {

    void startPullDownRefresh(String miniAppId);

    void stopPullDownRefresh(String miniAppId);

    boolean isCurrentMiniAppFragment(String miniAppId);

    boolean isCurrentMiniAppFragment(String miniAppId, String extraId);
}
