package com.zenlanex.smart.gzlminiapp.core.utils

import android.os.Bundle

/**
 * One cached activity of a mini app: its pages and its tab state.
 */
class CachePageBean(val pageBeans: List<PageBean?>?, val tabBundle: Bundle?)
