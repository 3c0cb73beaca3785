package com.calverex.smart.apm.sdk.utils;

/**
 * Keys of what the APM start-up report keeps in the encrypted key-value store.
 */
public final class PreferencesUtil {
    /** Whether the install event was reported. */
    public static final String STAT_INSTALL = "stat_install";
    /** The version name the install/upgrade event was last reported for. */
    public static final String STAT_VERSION_NAME = "stat_version_name";

    private PreferencesUtil() {
    }
}
