package com.zenlanex.smart.gzlminiapp.core.sandbox;

/**
 * Names of the container's virtual file space.
 */
public final class FileConstants {

    /**
     * Virtual origin of a mini program's pages: the web view client answers every request under it
     * from the package folder, nothing is fetched.
     */
    public static final String MINI_APP_SCHEME_HOST = "https://gzlminiapp.local";

    private FileConstants() {
    }
}
