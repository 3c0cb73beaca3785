package com.zenlanex.smart.gzlminiapp.core.api.exception

/**
 * The mini program asked for is not running.
 */
class MiniAppNotFoundException(miniAppId: String?) : Exception("mini app not found: $miniAppId")
