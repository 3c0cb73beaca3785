package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * Level of a line the container hands to the host's log (IEnvSettingAdapter.log).
 */
enum class LogType {
    I, D, W, E
}
