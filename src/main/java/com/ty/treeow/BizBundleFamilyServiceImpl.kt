package com.ty.treeow

import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService

/**
 * The host's current family, which HomeFragment switches and the family bundles read.
 */
class BizBundleFamilyServiceImpl : AbsBizBundleFamilyService() {
    private var homeId = -1L
    private var homeName: String? = null

    override fun getCurrentHomeId(): Long = homeId

    override fun getCurrentHomeName(): String? = homeName

    override fun shiftCurrentFamily(homeId: Long, homeName: String?) {
        this.homeId = homeId
        this.homeName = homeName
    }
}
