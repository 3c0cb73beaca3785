package com.ty.treeow

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.calverex.smart.commonbiz.relation.api.AbsRelationService

/**
 * The host's current family, which HomeFragment switches and the family bundles read. The bundles
 * that read the relation service's current home (the panel caller opens no panel while it is 0) are
 * switched with it.
 */
class BizBundleFamilyServiceImpl : AbsBizBundleFamilyService() {
    private var homeId = -1L
    private var homeName: String? = null

    override fun getCurrentHomeId(): Long = homeId

    override fun getCurrentHomeName(): String? = homeName

    override fun shiftCurrentFamily(homeId: Long, homeName: String?) {
        this.homeId = homeId
        this.homeName = homeName
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            ?.shiftCurrentRelation(homeId, homeName)
    }
}
