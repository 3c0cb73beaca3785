package com.zenlanex.smart.gzlminiapp.core.constants;

/**
 * How an activity shows a mini app: not at all, as a plain mini app, as a tab mini app, or as a
 * fragment inside a tab mini app.
 */
public enum MiniAppType {
    NOT_MINIAPP,
    NORMAL_MINIAPP,
    TAB_MINIAPP,
    TAB_MINIAPP_FRAGMENT
}
