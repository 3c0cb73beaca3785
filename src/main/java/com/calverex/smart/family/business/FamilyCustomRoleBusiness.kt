/*
 * Wraps the home role and home resource endpoints as asynchronous server calls. Each method builds
 * an ApiParams for one API name at version "1.0" and marks it as needing a session. It then adds
 * the home id and the call's own fields as post data and passes it to the inherited async helper,
 * together with the class the reply is parsed into. The class keeps no fields of its own, and
 * results come back only through the listener the caller passes in.
 */
package com.calverex.smart.family.business

import android.text.TextUtils
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.family.bean.HomeRoleInfoBean
import com.calverex.smart.family.bean.SaveRoleResultBean

/**
 * Home custom role business
 */
class FamilyCustomRoleBusiness : Business() {

    fun getHomeRoleList(
        gid: Long,
        listener: ResultListener<HomeRoleInfoBean>
    ) {
        val request = ApiParams(API_HOME_GROUP_ROLE_LIST, "1.0")
        request.setSessionRequire(true)
        request.putPostData("gid", gid)
        // The reply body is parsed into a single HomeRoleInfoBean and delivered to the listener.
        asyncRequest(request, HomeRoleInfoBean::class.java, listener)
    }

    fun removeRole(
        gid: Long,
        roleId: Long,
        listener: ResultListener<Boolean>
    ) {
        val request = ApiParams(API_HOME_GROUP_ROLE_REMOVE, "1.0")
        request.setSessionRequire(true)
        request.putPostData("gid", gid)
        request.putPostData("roleId", roleId)
        // The reply is parsed as a plain Boolean, so the listener receives the server's yes/no
        // result and not a bean.
        asyncRequest(request, Boolean::class.java, listener)
    }

    fun updateRoleName(
        gid: Long,
        roleId: Long,
        name: String?,
        listener: ResultListener<Boolean>
    ) {
        val request = ApiParams(API_HOME_GROUP_ROLE_NAME_UPDATE, "1.0")
        request.setSessionRequire(true)
        request.putPostData("gid", gid)
        request.putPostData("roleId", roleId)
        request.putPostData("name", name)
        asyncRequest(request, Boolean::class.java, listener)
    }

    fun saveRole(
        gid: Long,
        roleId: Long?,
        name: String?,
        permissionStr: String?,
        listener: ResultListener<SaveRoleResultBean>
    ) {
        val request = ApiParams(API_HOME_GROUP_ROLE_SAVE, "1.0")
        request.setSessionRequire(true)
        request.putPostData("gid", gid)
        // A null roleId leaves the key out of the request entirely, so the server gets no roleId
        // field rather than a null one.
        if (roleId != null) {
            request.putPostData("roleId", roleId)
        }
        // TextUtils.isEmpty is true for both null and "", so a blank name is dropped from the
        // request instead of being sent as an empty value.
        if (!TextUtils.isEmpty(name)) {
            request.putPostData("name", name)
        }
        // Unlike roleId and name, permissionStr is put on every request, whatever its value.
        request.putPostData("permissionStr", permissionStr)
        asyncRequest(request, SaveRoleResultBean::class.java, listener)
    }

    fun getHomeResourceList(
        gid: Long,
        classify: Int,
        roomIds: List<String>?,
        categoryIds: List<String>?,
        modeIds: List<String>?,
        noRoomFilter: Boolean,
        listener: ResultListener<ArrayList<HomeResourceBean>>
    ) {
        val request = ApiParams(API_HOME_DATA_LIST, "1.0")
        request.setSessionRequire(true)
        // This endpoint takes the home id under the key "homeId", while the role calls above send
        // the same value as "gid".
        request.putPostData("homeId", gid)
        request.putPostData("classify", classify)
        // Only null filters are skipped: an empty list is still put on the request, so null and
        // emptyList() can reach the server differently.
        if (roomIds != null) {
            request.putPostData("roomIds", roomIds)
        }
        if (categoryIds != null) {
            request.putPostData("categoryIds", categoryIds)
        }
        if (modeIds != null) {
            request.putPostData("modeIds", modeIds)
        }
        request.putPostData("noRoomFilter", noRoomFilter)
        // asyncArrayList parses the reply as a list of HomeResourceBean, matching the ArrayList
        // type the listener expects.
        asyncArrayList(request, HomeResourceBean::class.java, listener)
    }

    /**
     * These API names are the only endpoint keys used by this class, one per public method.
     */
    companion object {
        private const val API_HOME_DATA_LIST = "m.life.app.home.data.list"
        private const val API_HOME_GROUP_ROLE_LIST = "m.life.group.role.list"
        private const val API_HOME_GROUP_ROLE_SAVE = "m.life.group.role.save"
        private const val API_HOME_GROUP_ROLE_NAME_UPDATE = "m.life.group.role.name.update"
        private const val API_HOME_GROUP_ROLE_REMOVE = "m.life.group.role.remove"
    }
}
