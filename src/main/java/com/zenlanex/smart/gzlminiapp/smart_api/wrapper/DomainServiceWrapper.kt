/*
 * Forwards domain checks to MiniAppConfig.config.domainServiceAdapter after writing a WrapperLog.d
 * line, and declares three access-type integer codes in its companion object.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDomainServiceAdapter

/**
 * domainService safe adapter wrapper
 */
interface DomainServiceWrapper : IDomainServiceAdapter {

    /**
     * The codes are 0, 1 and 2. checkDomainAndReport takes accessType as Int? and hands it to the
     * adapter unchanged, so the wrapper neither validates nor maps it.
     */
    companion object {
        /**
         * TTT
         */
        const val ACCESS_TTT = 0

        /**
         * static source
         */
        const val ACCESS_STATIC_SOURCE = 1

        /**
         * openH5
         */
        const val ACCESS_OPEN_H5 = 2
    }

    override fun isBlackType(type: Int?): Boolean {
        WrapperLog.d("isBlackType,type=${type}")
        return MiniAppConfig.config.domainServiceAdapter.isBlackType(type)
    }

    override fun isGrayType(type: Int?): Boolean {
        WrapperLog.d("isGrayType,type=${type}")
        return MiniAppConfig.config.domainServiceAdapter.isGrayType(type)
    }

    /**
     * Returns the adapter's Int as is; there is no try/catch here, so adapter exceptions propagate
     * to the caller.
     */
    override fun checkDomainAndReport(
        miniAppId: String?,
        miniAppVersion: String?,
        domain: String?,
        accessType: Int?
    ): Int {
        WrapperLog.d("checkDomainAndReport,miniAppId=${miniAppId},miniAppVersion=${miniAppVersion},domain=${domain},accessType=${accessType}")
        return MiniAppConfig.config.domainServiceAdapter.checkDomainAndReport(
            miniAppId,
            miniAppVersion,
            domain,
            accessType
        )
    }
}
