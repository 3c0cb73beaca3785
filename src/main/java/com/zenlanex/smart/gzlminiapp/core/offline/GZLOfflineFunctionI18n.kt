package com.zenlanex.smart.gzlminiapp.core.offline

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLMiniAppI18n

/**
 * The language pack of a functional page's mini app, copied from the offline package into the
 * functional i18n folder.
 */
class GZLOfflineFunctionI18n(appId: String, offline: GZLOfflineInfoBean) : GZLOfflineI18n(appId, offline) {

    override fun destPath(): String =
        GZLMiniAppI18n.getI18nFile(ResourceDownloadType.FUNCTIONAL, appId, "", langKey)
}
