package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * A page scrolled to within its reach-bottom distance of the end (the mini program's
 * onReachBottom).
 */
public interface IOnLoadMoreListener {
    void onLoadMore();
}
