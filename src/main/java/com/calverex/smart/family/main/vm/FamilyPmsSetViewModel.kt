/*
 * Backs a settings screen for one role's permissions within a home, turning launch-intent extras
 * into a fixed list of UI cells and keeping their subtitles current. A role type of 0 or 1 gets
 * fixed descriptions, while -1 is a custom role that is either new (no role info in the intent) or
 * already on the server. parseIntent must run first because it sets homeId, roleType and
 * customRoleBean and publishes the cell list that later calls edit in place and republish.
 * Renames, deletes and saves go through the use case as flows, each reporting loading, success or
 * error through the base class's state methods.
 */
package com.calverex.smart.family.main.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.base.share.BaseRoleViewModel
import com.calverex.smart.family.main.model.IFamilyCustomRoleUseCase
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.ClickTxtBean
import com.calverex.smart.family.main.view.adapter.role.cell.TitleTextBean
import com.calverex.smart.home.sdk.bean.CustomRoleBean
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart

class FamilyPmsSetViewModel(private val application: Application) : BaseRoleViewModel(application) {

    /**
     * 0 and 1 select the fixed texts in getRoleName and getResourceCellDes, and -1 marks a custom
     * role; any other value falls into the counted-resources branch and an empty role name.
     */
    var roleType: Int = 0

    /**
     * Built once, on the first rename, remove or save call.
     */
    private val familyPmsUseCase: IFamilyCustomRoleUseCase by lazy {
        createFamilyPmsUseCase()
    }

    /**
     * Role being shown; in edit mode it is replaced by the server copy after a resource selection,
     * and in add mode it collects the name and resources until saveRole.
     */
    var customRoleBean: CustomRoleBean? = null

    /**
     * True only for a custom role opened without role info, so name and resource edits stay local
     * instead of calling the server.
     */
    var isAddCustomRole = false

    /**
     * Set whenever an existing role changes on the server or is reloaded; this class never clears
     * it.
     */
    var hasUpdateRole = false

    private val _cellData = MutableLiveData<List<IUIItemBean>>()

    val cellData: LiveData<List<IUIItemBean>> = _cellData

    /**
     * Written only in add mode, by updateCell.
     */
    val saveBtnEnableData = MutableLiveData<Boolean>()

    fun parseIntent(intent: Intent?) {
        intent?.apply {
            // Missing extras default to 0, so homeId 0 turns rename, remove and save into no-ops,
            // and roleType 0 means the ordinary-member view.
            homeId = getLongExtra("keyHomeId", 0L)
            roleType = getIntExtra("keyRoleType", 0)
            getStringExtra("keyRoleInfo")?.let {
                customRoleBean = JSON.parseObject(it, CustomRoleBean::class.java)
            }
        }
        // A custom role with no role info becomes a new role carrying a default localized name.
        if (isCustomRole()) {
            isAddCustomRole = customRoleBean == null
            if (isAddCustomRole) {
                customRoleBean = CustomRoleBean().apply {
                    roleName = application.getString(R.string.family_perms_custom_role)
                }
            }
        }
        // Built after customRoleBean is settled because the name and resource-count subtitles read
        // from it.
        _cellData.value = initCell()
    }

    fun isCustomRole() = roleType == -1

    private fun isEditCustomRole() = !isAddCustomRole && isCustomRole()

    /**
     * Handles the result of a resource picker; a missing or -1 resource type means nothing was
     * chosen and nothing changes.
     */
    fun updateSelectResourceType(intent: Intent?) {
        val resourceType = intent?.getIntExtra("keyResourceType", -1)
        if (resourceType == null || resourceType == -1) {
            return
        }
        // When editing an existing role, the returned JSON is ignored and the role list is
        // reloaded, so the counts come from the server copy whose roleId matches; if no role
        // matches, the cell stays as it was.
        if (isEditCustomRole()) {
            hasUpdateRole = true
            viewModelScope.launch {
                getFamilyRoleListFlow().onStart { updateProgressState(NetRequestState.LoadingInPage()) }.collect {
                    updateEndState(NetRequestState.Success())
                    if (it is ThingResult.Success) {
                        it.data?.roleList?.apply {
                            firstOrNull { item -> item.roleId == customRoleBean?.roleId }?.apply {
                                customRoleBean = this
                                updateCell(resourceType)
                            }
                        }
                    }
                    if (it is ThingResult.Failure) {
                        updateEndState(NetRequestState.ErrorToast(it.errorCode, it.errorMsg))
                    }
                }
            }
            return
        }
        // In add mode (or for a non-custom role) the picker's list replaces the role's resources
        // locally.
        val resourceList =
            (intent?.getStringExtra("keySelectResourceListJson"))?.let {
                JSON.parseArray(it, CustomRoleBean.RoleResourceBean::class.java)
            }
        if (resourceList != null) {
            // An empty or null list is swapped for the parsed one; a non-empty list is cleared and
            // refilled, so the same list object is kept. If customRoleBean is null nothing is
            // stored, yet the cell is still refreshed.
            if (customRoleBean?.resourceList.isNullOrEmpty()) {
                customRoleBean?.resourceList = resourceList
            } else {
                customRoleBean?.resourceList?.apply {
                    clear()
                    addAll(resourceList)
                }
            }
            updateCell(resourceType)
        }
    }

    private fun updateCell(resourceType: Int) {
        if (isAddCustomRole) {
            // Save is enabled only when at least one resource is held.
            saveBtnEnableData.value = customRoleBean?.resourceList?.isNullOrEmpty() == false
        }
        // Resource type 0/1/2 (device/scene/automation) maps to cell type "1"/"2"/"3"
        val type = when (resourceType) {
            0 -> {
                "1"
            }
            1 -> {
                "2"
            }
            2 -> {
                "3"
            }
            else -> null
        }
        // Example: resourceType 1 maps to cell "2", whose subtitle is recomputed from the
        // resources with resType 1.
        type?.let { cellType ->
            _cellData.value?.apply {
                filterIsInstance(ClickTxtBean::class.java).firstOrNull { it.type == cellType }
                    ?.subtitle = getResourceCellDes(resourceType)
            }
            // Assigning the same list back triggers observers, since the subtitle was changed in
            // place and setValue notifies even when the value is equal.
            _cellData.value = _cellData.value
        }
    }

    /**
     * Cell ids are what the updates look up: "0" is the name cell, "1" to "3" are the device,
     * scene and automation cells, "-1" marks the two read-only management cells, and "4" is the
     * delete row, present only when editing an existing custom role. Name and resource cells are
     * clickable only for custom roles.
     */
    private fun initCell(): List<IUIItemBean> {
        return mutableListOf<IUIItemBean>().apply {
            add(EmptyBean().apply {
                heightDp = 16
                color = R.color.thing_theme_color_b1
            })
            add(ClickTxtBean("0").apply {
                text = application.getString(R.string.family_perms_role_name)
                subtitle = getRoleName()
                clickable = isCustomRole()
            })
            add(EmptyBean().apply {
                heightDp = 16
                color = R.color.thing_theme_color_b1
            })
            add(ClickTxtBean("1").apply {
                text = application.getString(R.string.device_title)
                subtitle = getResourceCellDes(0)
                clickable = isCustomRole()
            })
            add(ClickTxtBean("2").apply {
                text = application.getString(R.string.thing_scene)
                subtitle = getResourceCellDes(1)
                clickable = isCustomRole()
            })
            add(ClickTxtBean("3").apply {
                text = application.getString(R.string.thing_automatic)
                subtitle = getResourceCellDes(2)
                clickable = isCustomRole()
            })
            add(EmptyBean().apply {
                heightDp = 16
                color = R.color.thing_theme_color_b1
            })
            add(ClickTxtBean("-1").apply {
                text = application.getString(R.string.family_perms_member_management)
                subtitle = pkgMemberOrFamilyPmsCellDes()
                clickable = false
            })
            add(ClickTxtBean("-1").apply {
                text = application.getString(R.string.family_perms_family_management)
                subtitle = pkgMemberOrFamilyPmsCellDes()
                clickable = false
            })
            add(EmptyBean().apply {
                heightDp = 16
                color = R.color.thing_theme_color_b1
            })
            if (isEditCustomRole()) {
                add(TitleTextBean("4").apply {
                    text = application.getString(R.string.family_perms_delete_role)
                    centerInParent = true
                    textColor = ThingTheme.m2
                })
            }
        }
    }

    fun saveRoleName(roleName: String) {
        if (homeId == 0L) {
            return
        }
        // A role that is not yet created exists only locally, so the name is kept for saveRole
        // without a request.
        if (isAddCustomRole) {
            updateRoleNameCell(roleName)
            customRoleBean?.roleName = roleName
            return
        }
        viewModelScope.launch {
            familyPmsUseCase.updateRoleName(
                homeId = homeId,
                roleId = customRoleBean!!.roleId,
                roleName = roleName
            ).onStart { updateProgressState(NetRequestState.LoadingFullPage()) }
                .collect {
                    // The cell and bean change only after the server accepts the new name; on
                    // failure the old name stays visible.
                    if (it is ThingResult.Success) {
                        updateRoleNameCell(roleName)
                        updateEndState(NetRequestState.Success())
                        customRoleBean?.roleName = roleName
                        hasUpdateRole = true
                    }
                    if (it is ThingResult.Failure) {
                        updateEndState(NetRequestState.ErrorToast(it.errorCode, it.errorMsg))
                    }
                }
        }
    }

    private fun updateRoleNameCell(roleName: String) {
        _cellData.value?.apply {
            filterIsInstance(ClickTxtBean::class.java).firstOrNull { it.type == "0" }
                ?.subtitle = roleName
        }
        _cellData.value = _cellData.value
    }

    fun removeRole(activity: Activity) {
        if (homeId == 0L) {
            return
        }
        // A role still being added has nothing on the server to remove.
        if (isAddCustomRole) {
            return
        }
        viewModelScope.launch {
            familyPmsUseCase.removeRole(
                homeId = homeId,
                roleId = customRoleBean!!.roleId
            ).onStart { updateProgressState(NetRequestState.LoadingFullPage()) }
                .collect {
                    // Success is set on every emission to end the loading state; a failure then
                    // replaces it with an error toast.
                    updateEndState(NetRequestState.Success())
                    if (it is ThingResult.Success) {
                        // Reports RESULT_OK to the caller and closes the screen through back
                        // navigation.
                        activity.setResult(Activity.RESULT_OK)
                        activity.onBackPressed()
                    }
                    if (it is ThingResult.Failure) {
                        updateEndState(NetRequestState.ErrorToast(it.errorCode, it.errorMsg))
                    }
                }
        }
    }

    /**
     * Sends the role name and its resource list serialized as a JSON string; no role id is passed.
     * Unlike rename and remove, a failure here is shown as a dialog.
     */
    fun saveRole(activity: Activity) {
        if (homeId == 0L) {
            return
        }
        viewModelScope.launch {
            familyPmsUseCase.saveRole(
                homeId = homeId,
                roleEnglishName = null,
                roleName = customRoleBean?.roleName,
                resourceListJsonStr = JSON.toJSONString(customRoleBean?.resourceList)
            ).onStart { updateProgressState(NetRequestState.LoadingFullPage()) }
                .collect {
                    if (it is ThingResult.Success) {
                        updateEndState(NetRequestState.Success())
                        activity.setResult(Activity.RESULT_OK)
                        activity.onBackPressed()
                    }
                    if (it is ThingResult.Failure) {
                        updateEndState(NetRequestState.ErrorDialog(it.errorCode, it.errorMsg))
                    }
                }
        }
    }

    /**
     * Example for a custom role whose resources have resType 0, 0 and 1: the device cell shows "2"
     * plus the suffix, the scene cell "1", and the automation cell "0".
     */
    private fun getResourceCellDes(resourceType: Int): String {
        return when (roleType) {
            0 -> {
                if (resourceType == 0) {
                    application.getString(R.string.family_perms_member_rights)
                } else {
                    application.getString(R.string.family_perms_member_scene_rights)
                }
            }
            1 -> {
                application.getString(R.string.family_perms_admin_rights)
            }
            else -> {
                pkgResourceCellDes(
                    resourceType,
                    customRoleBean?.resourceList?.filter { it.resType == resourceType }?.size
                        ?: 0
                )
            }
        }
    }

    /**
     * Every known type gets the same count-plus-suffix text; an unknown type yields an empty
     * subtitle.
     */
    private fun pkgResourceCellDes(resourceType: Int, count: Int): String {
        return when (resourceType) {
            0 -> {
                count.toString() + application.getString(R.string.family_perms_rights)
            }
            1 -> {
                count.toString() + application.getString(R.string.family_perms_rights)
            }
            2 -> {
                count.toString() + application.getString(R.string.family_perms_rights)
            }
            else -> ""
        }
    }

    /**
     * Only roleType 1 shows member and family management as available.
     */
    private fun hasFamilyPms(): Boolean {
        return roleType == 1
    }

    private fun pkgMemberOrFamilyPmsCellDes(): String {
        return if (hasFamilyPms()) {
            application.getString(R.string.family_perms_available)
        } else {
            application.getString(R.string.family_perms_no_permission)
        }
    }

    /**
     * Custom roles show their own name, which is null when customRoleBean is null; unknown role
     * types show an empty name.
     */
    private fun getRoleName(): String? {
        return when (roleType) {
            0 -> {
                application.getString(R.string.family_ordinary_member)
            }
            1 -> {
                application.getString(R.string.thing_manager)
            }
            -1 -> {
                customRoleBean?.roleName
            }
            else -> {
                ""
            }
        }
    }
}
