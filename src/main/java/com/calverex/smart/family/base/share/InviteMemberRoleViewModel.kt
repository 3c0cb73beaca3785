/*
 * Tracks the role picked for an invited family member as an integer code in selectRoleData, plus
 * the chosen CustomRole when the role is custom. loadFamilyRoleList fetches the home's roles into
 * homeRoleInfo and reports loading and end states through BaseViewModel. homeRoleList hands out a
 * separate copy of those roles, and getCurrRoleName turns the code into a display name.
 */
package com.calverex.smart.family.base.share

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.onFailure
import com.calverex.smart.family.base.bean.onSuccess
import com.calverex.smart.family.bean.CustomRole
import com.calverex.smart.family.bean.HomeRoleInfoBean
import com.calverex.smart.family.main.view.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart

class InviteMemberRoleViewModel(private val currApplication: Application) :
    BaseRoleViewModel(currApplication) {

    /**
     * 0:家庭的成员
     * 1:家庭的管理员
     * -1:自定义的
     */

    var homeRoleInfo: HomeRoleInfoBean? = null

    var selectCustomRole: CustomRole? = null

    val selectRoleData = MutableLiveData<Int>()

    /**
     * Holds -999 until initEditorAndMemberRole sets it.
     */
    var editorRole = -999

    val customRole: CustomRole?
        get() = selectCustomRole

    val customRoleId: Long?
        get() = selectCustomRole?.roleId

    fun initEditorAndMemberRole(editorRole: Int, memberRole: Int?, customRole: CustomRole? = null) {
        this.editorRole = editorRole
        // A null member role falls back to 0, the same default that selectRole uses when no value
        // is set.
        selectRoleData.value = memberRole ?: 0
        this.selectCustomRole = customRole
    }

    val selectRole: Int
        get() = selectRoleData.value ?: 0

    val homeRoleList: MutableList<CustomRole>
        get() {
            // Converting roleList to JSON and back builds new CustomRole objects, so callers can
            // change the list without touching homeRoleInfo; if parseArray gives null, an empty
            // list is returned.
            val roleStr = JSON.toJSONString(homeRoleInfo?.roleList)
            return JSON.parseArray(roleStr, CustomRole::class.java) ?: mutableListOf()
        }

    fun updateSelectRole(
        selectRole: Int,
        selectCustomRole: CustomRole? = null
    ) {
        // The custom role is stored before the code is posted, so observers of selectRoleData read
        // a matching selectCustomRole.
        this.selectCustomRole = selectCustomRole
        selectRoleData.value = selectRole
    }

    fun loadFamilyRoleList() {
        viewModelScope.launch {
            getFamilyRoleListFlow()
                .onStart {
                    // The in-page loading state is posted before collection starts, so
                    // updateEndState later hides the in-page view.
                    updateProgressState(NetRequestState.LoadingInPage())
                }.collect {
                    it.onSuccess {
                        // onSuccess passes nullable data, so homeRoleInfo can become null even on
                        // success.
                        homeRoleInfo = it
                        updateEndState(NetRequestState.Success())
                    }
                    it.onFailure { errorCode, errorMsg ->
                        updateEndState(NetRequestState.ErrorToast(errorCode, errorMsg))
                    }
                }
        }
    }

    /**
     * This reads selectRoleData.value directly, so an unset value returns null rather than the
     * member name; -1 gives the custom role's name, or null if none was chosen.
     */
    fun getCurrRoleName(): String? {
        return when (selectRoleData.value) {
            1 -> currApplication.getString(R.string.thing_manager)
            0 -> currApplication.getString(R.string.family_ordinary_member)
            -1 -> {
                selectCustomRole?.roleName
            }

            else -> null
        }
    }
}
