package com.calverex.smart.family.main.model

import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.FamilyPermissionBean
import kotlinx.coroutines.flow.Flow

/**
 * The lock on an admin's rights in a family: read it, open it with the password, close it.
 */
interface IFamilyPermissionUseCase {
    fun getFamilyPermissionType(homeId: Long): Flow<ThingResult<FamilyPermissionBean>>

    fun verifyFamilyPermission(homeId: Long, pwd: String): Flow<ThingResult<Boolean>>

    fun closeFamilyPermission(homeId: Long): Flow<ThingResult<Boolean>>
}
