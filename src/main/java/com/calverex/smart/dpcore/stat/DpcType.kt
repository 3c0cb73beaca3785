package com.calverex.smart.dpcore.stat

/** What a tracked event is about (sent as its ordinal). */
enum class DpcType { CONTAINER, PROVIDER }
