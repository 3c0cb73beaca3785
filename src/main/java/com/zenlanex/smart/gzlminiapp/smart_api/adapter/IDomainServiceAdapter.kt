package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * Checks a domain a mini app reaches against the black and gray lists and reports the access.
 */
interface IDomainServiceAdapter {
    fun checkDomainAndReport(miniAppId: String?, miniAppVersion: String?, domain: String?, accessType: Int?): Int

    fun isBlackType(type: Int?): Boolean

    fun isGrayType(type: Int?): Boolean
}
