package com.zenlanex.smart.gzlminiapp.core.db;

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean;

/**
 * The offline package bundled with the app: whether it was unpacked, and what it holds.
 */
public interface IGZLOfflineStorageManager {

    boolean getOfflineUnZipStatus();

    void updateOfflineUnZipStatus(boolean hasUnZip);

    GZLOfflineInfoBean getOfflineInfo();

    void updateOfflineInfo(GZLOfflineInfoBean info);

    void clearCache();
}
