package com.zenlanex.smart.gzlminiapp.core.api.page;

/**
 * Takes a page's orientation from its config ("portrait", "landscape", "auto").
 */
public interface IMiniAppPageOrientation {

    void setPageOrientation(String pageOrientation);
}
