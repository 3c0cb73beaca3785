package com.zenlanex.smart.gzlminiapp.core.loading

/** Where a page's skeleton loading sits. */
enum class CustomLoadingPosition { TOP, CENTER }
