package com.calverex.smart.home.adv.api.service

/** The whole-house (DIY home) edition the family has. */
enum class DiyWholeHouseMode {
    STANDARD,
    PRO
}
