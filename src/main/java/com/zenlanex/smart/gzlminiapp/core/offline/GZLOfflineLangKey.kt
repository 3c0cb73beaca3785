package com.zenlanex.smart.gzlminiapp.core.offline

import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * The language key an offline package's language files are installed under: the app's language.
 */
internal fun langKeyProvider(): String = GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
