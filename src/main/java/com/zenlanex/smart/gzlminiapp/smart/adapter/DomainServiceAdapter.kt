/*
 * Classifies a domain through a check-domain service, reports black or gray results to a domain
 * report service, and returns the classification code to the caller. The codes 1 and 2 mean black
 * and gray. Any other value is returned without a report, including 0 when the check service is
 * missing.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDomainServiceAdapter
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService
import com.calverex.smart.android.network.audit.api.AbsDomainReportEventService
import com.calverex.smart.api.service.MicroServiceManager

class DomainServiceAdapter: IDomainServiceAdapter {

    /**
     * These codes are compared with the result from the check-domain service.
     */
    private val TYPE_BLACK = 1
    private val TYPE_GRAY = 2

    private fun reportDomain(miniId: String?, miniVersion: String?, type: Int?, domain: String?, checkDomainType: Int?) {
        MicroServiceManager.getInstance().findServiceByInterface<AbsDomainReportEventService>(AbsDomainReportEventService::class.java.name)?.let {
            val dataMap = HashMap<String, Any>(4)
            // Null ids and null versions are stored as empty strings. A null access type is also
            // stored as an empty string, so that value may be an Int or a String.
            dataMap["miniProgramId"] = miniId ?: ""
            dataMap["miniProgramVersion"] = miniVersion ?: ""
            dataMap["accessType"] = type ?: ""
            // A null check type is sent as 0.
            it.report(domain, dataMap, checkDomainType?:0, 4)
        }
    }

    private fun checkDomain(domain: String?): Int {
        return MicroServiceManager.getInstance().findServiceByInterface<AbsCheckDomainService>(
            AbsCheckDomainService::class.java.name
        )?.checkDomain(domain)?:0
    }

    override fun checkDomainAndReport(miniAppId: String?, miniAppVersion: String?, domain: String?, accessType: Int?): Int {
        checkDomain(domain).let {
            // For example, a result of 2 reports with checkDomainType 2 and then returns 2, while
            // a result of 0 returns 0 with no report.
            if (it == TYPE_BLACK || it == TYPE_GRAY) {
                reportDomain(miniAppId, miniAppVersion, accessType, domain, it)
            }
            return it
        }
    }

    override fun isBlackType(type: Int?): Boolean {
        // A null type never matches.
        return type == TYPE_BLACK
    }

    override fun isGrayType(type: Int?): Boolean {
        return type == TYPE_GRAY
    }
}
