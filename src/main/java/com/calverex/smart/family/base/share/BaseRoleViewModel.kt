package com.calverex.smart.family.base.share

import android.app.Application
import com.calverex.smart.family.base.BaseViewModel
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeRoleInfoBean
import com.calverex.smart.family.main.model.IFamilyCustomRoleUseCase
import com.calverex.smart.family.main.model.impl.FamilyCustomRoleUseCase
import kotlinx.coroutines.flow.Flow

/**
 * The base of the view models that show a home's roles: the home they are for and its role list
 * (member, admin and the custom roles) from the custom-role use case.
 */
open class BaseRoleViewModel(currApplication: Application) : BaseViewModel(currApplication) {

    var homeId: Long = 0L

    private val roleUseCase: IFamilyCustomRoleUseCase by lazy { createFamilyPmsUseCase() }

    protected fun createFamilyPmsUseCase(): IFamilyCustomRoleUseCase = FamilyCustomRoleUseCase()

    fun getFamilyRoleListFlow(): Flow<ThingResult<HomeRoleInfoBean>> = roleUseCase.getHomeRoleList(homeId)
}
