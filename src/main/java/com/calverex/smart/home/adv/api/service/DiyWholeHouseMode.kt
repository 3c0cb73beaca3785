package com.calverex.smart.home.adv.api.service

/**
 * How the user's own whole-house home page is laid out.
 */
enum class DiyWholeHouseMode
