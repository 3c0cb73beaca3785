package com.zenlanex.smart.gzlminiapp.core.api;

import android.os.Bundle;
import android.view.View;

/**
 * A mini-app page fragment whose page can be kept in the mini-app cache.
 */
public interface ICacheFragmentBundle {
    String getFragmentPageId();

    Bundle getFragmentBundle();

    IWebViewPage getFragmentWebView();

    View getFragmentWebViewParent();
}
