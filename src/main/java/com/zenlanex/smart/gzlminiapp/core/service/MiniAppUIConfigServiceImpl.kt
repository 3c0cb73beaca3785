package com.zenlanex.smart.gzlminiapp.core.service

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppUIConfigService

/**
 * The theme a running mini app shows in, for other bundles (the phone plugin's system info): its
 * app config's "darkmode", counted as its theme adapter counts it (1 dark, 2 light, 3 follows the app).
 */
class MiniAppUIConfigServiceImpl : AbsMiniAppUIConfigService() {
    override fun getMiniAppThemeType(miniAppId: String?): Int =
        AppThemeUtil.getMiniAppThemeModeType(GZLMiniAppManager.getInstance().getMiniApp(miniAppId)?.getConfig()?.darkmode)
}
