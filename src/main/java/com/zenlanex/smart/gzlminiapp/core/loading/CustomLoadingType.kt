package com.zenlanex.smart.gzlminiapp.core.loading

/** What a page's skeleton loading shows: a picture, or a Lottie animation. */
enum class CustomLoadingType { NORMAL, LOTTIE }
