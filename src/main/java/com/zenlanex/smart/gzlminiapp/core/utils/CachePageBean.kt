package com.zenlanex.smart.gzlminiapp.core.utils

import android.os.Bundle

/**
 * One cached activity of a mini app: its pages and its tab state (a tab activity keeps its tab
 * bundle, a page activity has none).
 */
class CachePageBean(val pageBeans: List<PageBean?>?, val tabBundle: Bundle?) {
    val isTab: Boolean
        get() = tabBundle != null
}
