package com.calverex.smart.home.adv.api.event

import com.calverex.smart.home.adv.api.ui.HomeCardData

/**
 * Tells the home page to reload; the cards to show, or null to reload all of them.
 */
class HomeRefreshEvent(val list: List<HomeCardData>? = null)
