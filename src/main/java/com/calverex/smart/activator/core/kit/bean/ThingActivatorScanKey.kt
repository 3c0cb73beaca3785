package com.calverex.smart.activator.core.kit.bean

/** The handle of a running scan, to stop it (whole or one of its scan types). */
data class ThingActivatorScanKey(val id: Long)
