package com.zenlanex.smart.gzlminiapp.core.i18n

import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * The language the app shows, as the key the language packs are stored and fetched under.
 */
internal fun defaultLangType(): String = GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
