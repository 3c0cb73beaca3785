package com.zenlanex.smart.gzlminiapp.smart_api

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

/**
 * Logs each call that GZLWrapper forwards to the host's adapters, through the host's log; silent
 * until the host's config is set.
 */
object WrapperLog {
    private const val TAG = "GZLWrapper"

    fun d(msg: String) {
        if (MiniAppConfig.isInit()) {
            MiniAppConfig.config.envSettingAdapter.log(LogType.D, TAG, msg)
        }
    }
}
