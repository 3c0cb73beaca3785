package com.zenlanex.smart.gzlminiapp.core.sandbox;

/**
 * Where the offline (pre-installed) packages are unpacked.
 */
public interface IGZLOfflineSandboxManager {
    String getOfflineRootDir();

    String getOfflineParent();

    void deleteAll();
}
