package com.zenlanex.smart.gzlminiapp.core.offline

/**
 * An offline (pre-installed) package or its languages could not be read or installed.
 */
class GZLOfflineException(message: String?, cause: Throwable?) : Exception(message, cause)
