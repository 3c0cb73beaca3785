package com.calverex.smart.dpcore.stat

/** The life cycle step a tracked event reports (sent as its ordinal). */
enum class DpcLifecycleCode { INIT }
