package com.calverex.smart.family.main.model

import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.family.bean.HomeRoleInfoBean
import kotlinx.coroutines.flow.Flow

/**
 * A family's custom roles: list, save, rename, remove, and the devices and scenes they may be given.
 */
interface IFamilyCustomRoleUseCase {
    fun getHomeRoleList(homeId: Long): Flow<ThingResult<HomeRoleInfoBean>>

    fun updateRoleName(homeId: Long, roleId: Long, roleName: String): Flow<ThingResult<Boolean>>

    fun saveRole(homeId: Long, roleId: Long?, name: String?, permissionStr: String): Flow<ThingResult<Boolean>>

    /**
     * Saves a new role (no role id yet) under its name with its resources.
     */
    fun saveRole(
        homeId: Long,
        roleEnglishName: String?,
        roleName: String?,
        resourceListJsonStr: String
    ): Flow<ThingResult<Boolean>> = saveRole(homeId, null as Long?, roleName, resourceListJsonStr)

    fun removeRole(homeId: Long, roleId: Long): Flow<ThingResult<Boolean>>

    fun getHomeResourceList(
        homeId: Long,
        classify: Int,
        roomIds: List<String>?,
        categoryIds: List<String>?,
        modeIds: List<String>?,
        noRoomFilter: Boolean
    ): Flow<ThingResult<ArrayList<HomeResourceBean>>>
}
