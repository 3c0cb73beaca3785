package com.calverex.smart.dpcore.stat

/** The fault a tracked exception reports (sent as its ordinal). */
enum class DpcExceptionCode { NOT_FOUND, ILLEGAL_PROVIDER }
