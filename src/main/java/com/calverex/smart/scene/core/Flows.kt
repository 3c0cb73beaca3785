package com.calverex.smart.scene.core

import kotlinx.coroutines.flow.SharingStarted

/**
 * How the pages' state flows share their upstream: kept while a view collects and for five seconds
 * after (a configuration change re-subscribes within that time), then stopped.
 */
val whileViewSubscribed: SharingStarted = SharingStarted.WhileSubscribed(5_000)
