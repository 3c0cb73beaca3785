package com.zenlanex.smart.gzlminiapp.widget.dpc

/**
 * One home card the cloud lists (thing.m.minipro.card.info): a mini widget shown on the home page
 * when its show type is 1, opened from its icon url.
 */
class HomeDPCData {
    var showType: Int = 0
    var iconUrl: String? = null
}
