package com.calverex.smart.activator.ui.kit.constant;

/** Constants of the pairing pages. */
public final class CommonConfig {
    /**
     * The band suffixes that dual-band routers add to one network's name ("Home" and "Home_5G"):
     * two names that differ only by one of them are the same router.
     */
    public static final String[] AP_SUFFIX_LIST = {"_5G", "-5G", "_5g", "-5g", "_2.4G", "-2.4G", "_2.4g", "-2.4g"};

    private CommonConfig() {
    }
}
