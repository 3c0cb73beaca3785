package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

/**
 * The mini app's lifecycle as an extension api module sees it.
 */
public interface IExtApiMiniAppLifeCycle {

    void onMiniAppResume();

    void onMiniAppPause();

    void onMiniAppDestroy();
}
