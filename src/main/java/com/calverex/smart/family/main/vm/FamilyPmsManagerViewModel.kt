/*
 * Builds the cell list for a family permission and role management screen and publishes it through
 * a LiveData that the UI observes. The home and its member list come from the launching Intent.
 * loadData pairs the permission-type result with the role-list result to build the first list,
 * which may include an on/off switch cell. Later open, close and role-refresh calls edit that same
 * list in place and reassign it so observers redraw. Member loading and owner transfer turn
 * callback APIs into Flows for the caller to collect.
 */
package com.calverex.smart.family.main.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.family.api.AbsFamilyBusinessService
import com.calverex.smart.family.base.BizResponseData
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.base.bean.isSuccess
import com.calverex.smart.family.base.share.BaseRoleViewModel
import com.calverex.smart.family.bean.FamilyBean
import com.calverex.smart.family.bean.FamilyPermissionBean
import com.calverex.smart.family.bean.HomeRoleInfoBean
import com.calverex.smart.family.bean.MemberBean
import com.calverex.smart.family.callback.IFamilyDataCallback
import com.calverex.smart.family.main.model.impl.FamilyPermissionUseCase
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.SubTitleTextBean
import com.calverex.smart.family.main.view.adapter.role.cell.SwitchTextBean
import com.calverex.smart.family.main.view.adapter.role.cell.TitleTextBean
import com.calverex.smart.family.usecase.interf.IFamilyUseCase
import com.calverex.smart.family.utils.StatUtil
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

class FamilyPmsManagerViewModel(
    internal val currApplication: Application
) : BaseRoleViewModel(currApplication) {
    /**
     * Read from the Intent in parseIntent; while null, checkIsFamilyManagerPower lets the caller
     * through.
     */
    var familyBean: FamilyBean? = null
    /**
     * Set by loadData; checkFamilyPmsType and the role-cell condition in loadData both read its
     * permType and permState.
     */
    internal var familyPermissionBean: FamilyPermissionBean? = null
    /**
     * Becomes true only after a permission open or close succeeds on the server, and is never
     * reset here.
     */
    var hasChangedFamilyPermission: Boolean = false
    /**
     * Captured each time role cells are built; checkAddRoleEnable and getRoleCreateLimit read it,
     * so both give their defaults until a role list has loaded.
     */
    private var homeRoleInfo: HomeRoleInfoBean? = null
    /**
     * Stays null unless the Intent carried the member JSON, and then filterCanTransferMember
     * returns null.
     */
    private var memberList: List<MemberBean>? = null
    /**
     * The signed-in user's entry, filled as a side effect of loadFamilyMember or
     * filterCanTransferMember, and then sent with the transfer stat event.
     */
    var mCurMemberBen: MemberBean? = null

    private val familyUseCase: IFamilyUseCase by lazy {
        createFamilyUseCase()
    }
    private val familyPermissionUseCase: FamilyPermissionUseCase by lazy {
        createFamilyPermissionUseCase()
    }
    internal val userPlugin: IThingUserPlugin by lazy {
        createUserPlugin()
    }

    /**
     * Lists placed here are mutated in place by later calls, so a list must be mutable for those
     * edits to apply.
     */
    internal val _cellData = MutableLiveData<List<IUIItemBean>>()
    val cellData: LiveData<List<IUIItemBean>> = _cellData

    fun parseIntent(intent: Intent) {
        // A missing or wrongly typed extra leaves familyBean null, and the home id then falls back
        // to 0.
        familyBean = intent.getSerializableExtra("familybean") as? FamilyBean

        setHomeId(familyBean?.homeId ?: 0L)

        intent.getStringExtra(KEY_MEMBER_LIST_JSON)?.let {
            memberList = JSON.parseArray(it, MemberBean::class.java)
        }
    }


    fun loadData() {
        viewModelScope.launch {
            // zip pairs the first result of each flow, so the list is built only after both
            // requests answer. If either fails, the list stays empty and the page shows the error
            // layout.
            getFamilyPermissionTypeFlow().zip(getFamilyRoleListFlow()) { familyPmsTypeResult, familyRoleListResult ->
                val dataList = arrayListOf<IUIItemBean>()

                if (familyPmsTypeResult.isSuccess() && familyRoleListResult.isSuccess()) {
                    if (familyPmsTypeResult is ThingResult.Success) {
                        val data = familyPmsTypeResult.data
                        familyPermissionBean = data

                        // With permType 1 the switch cell is left out. For any other type a spacer
                        // and the switch are added, with the switch on only when permState is 1.
                        if (!checkFamilyPmsType(1)) {
                            dataList.add(createEmptyBean())

                            dataList.add(SwitchTextBean().apply {
                                text = currApplication.getString(R.string.family_perms_manage)
                                subtitle =
                                    currApplication.getString(R.string.family_perms_manage_functional_desc)
                                isOpen = data?.permState == 1
                            })
                        }
                    }

                    //权限类型为1或权限已开启时，才添加角色相关的Cell
                    if (checkFamilyPmsType(1) || familyPermissionBean?.permState == 1) {
                        if (familyRoleListResult is ThingResult.Success) {
                            pkgPmsLimitWhenOpen(familyRoleListResult.data, dataList)
                        }
                    }
                } else {
                    dataList.clear()
                }

                dataList
            }
                .onStart {
                    updateProgressState(NetRequestState.LoadingInPage())
                }.collect {
                    // An empty list means a request failed, because every successful path adds at
                    // least a spacer.
                    if (it.isEmpty()) {
                        updateEndState(NetRequestState.ErrorLayout())
                    } else {
                        updateEndState(NetRequestState.Success())
                    }
                    _cellData.value = it
                }
        }
    }

    private fun getFamilyPermissionTypeFlow(): Flow<ThingResult<FamilyPermissionBean>> {
        return familyPermissionUseCase.getFamilyPermissionType(getHomeId())
    }

    fun getFamilyRoleList() {
        viewModelScope.launch {
            getFamilyRoleListFlow()
                .onStart {
                    updateProgressState(NetRequestState.LoadingInPage())
                }
                .collect {
                    if (it is ThingResult.Success) {
                        val data = it.data

                        updateEndState(NetRequestState.Success())
                        // Trimming everything after the switch first keeps role cells from
                        // stacking up when the role list is fetched again after reopening.
                        closeFamilyPmsSucc()

                        (_cellData.value as? MutableList<IUIItemBean>)?.apply {
                            pkgPmsLimitWhenOpen(data, this)
                            _cellData.value = this
                        }
                    }

                    if (it is ThingResult.Failure) {
                        updateEndState(NetRequestState.ErrorToast(it.errorCode, it.errorMsg))
                    }
                }
        }
    }

    /**
     * Appends cells in this order: a spacer, the two fixed standard roles, one cell per custom
     * role, an optional add-role cell, then a spacer and the transfer cell if anyone can take
     * ownership.
     */
    internal fun pkgPmsLimitWhenOpen(input: HomeRoleInfoBean?, cellList: MutableList<IUIItemBean>) {
        //顶部先添加一个空白Cell
        cellList.add(createEmptyBean())

        //先加标准角色，标准角色是固定的
        cellList.addAll(pkgStandardRoleCell())
        //再加自定义角色
        cellList.addAll(pkgRoleCellData(input))

        //添加角色的Cell
        if (isSupportCustomRole()) {
            cellList.add(
                TitleTextBean(CELL_TYPE_ADD_ROLE).apply {
                    text = currApplication.getString(R.string.family_perms_add_role)
                }
            )
        }

        //可转让的家庭成员人数不为0，则加转让家庭的Cell
        filterCanTransferMember()?.apply {
            if (isNotEmpty()) {
                cellList.add(createEmptyBean())
                cellList.add(SubTitleTextBean(CELL_TYPE_TRANSFER).apply {
                    text = currApplication.getString(R.string.family_transfer_family_owner)
                })
            }
        }
    }

    //标准角色UI
    private fun pkgStandardRoleCell(): List<SubTitleTextBean> {
        val manager = SubTitleTextBean(CELL_TYPE_ROLE_ADMIN).apply {
            text = currApplication.getString(R.string.thing_manager)
            subtitle = currApplication.getString(R.string.family_member_jurisdiction_manager_sub)
        }

        val normal = SubTitleTextBean(CELL_TYPE_ROLE_MEMBER).apply {
            text = currApplication.getString(R.string.family_ordinary_member)
            subtitle = currApplication.getString(R.string.family_member_jurisdiction_normal_sub)
        }

        return arrayListOf(manager, normal)
    }

    private fun pkgRoleCellData(input: HomeRoleInfoBean?): List<SubTitleTextBean> {
        homeRoleInfo = input
        return input?.roleList?.map {
            SubTitleTextBean(CELL_TYPE_CUSTOM_ROLE).apply {
                text = it.roleName
                subtitle = currApplication.getString(R.string.family_perms_role_custom_desc)
                // Each custom role cell carries its whole role as JSON in the bundle, so a click
                // handler can rebuild it without another request.
                bundle = bundleOf(KEY_ROLE_INFO_JSON to JSON.toJSONString(it))
                customBtn = true //自定义角色需要加一个自定义按钮大UI
            }
        } ?: arrayListOf()
    }

    fun openFamilyPermission(pwd: String) {
        viewModelScope.launch {
            openFamilyPermissionFlow(pwd).onStart {
                updateProgressState(NetRequestState.LoadingFullPage())
            }.collect {
                if (it is ThingResult.Success) {
                    val data = it.data
                    updateEndState(NetRequestState.Success())

                    // Loads the role cells that follow the now-open switch and shows the list.
                    getFamilyRoleList()
                    hasChangedFamilyPermission = true
                }

                if (it is ThingResult.Failure) {
                    //如果请求失败了，需要把数据重滚回去
                    updateEndState(NetRequestState.ErrorDialog(it.errorCode, it.errorMsg))
                    // Turns the switch cell back off in the list so it matches the server state.
                    updateFamilyPermissionSwitchState(false)
                }
            }
        }
    }

    private fun openFamilyPermissionFlow(pwd: String): Flow<ThingResult<Boolean>> {
        return familyPermissionUseCase.verifyFamilyPermission(getHomeId(), pwd)
    }

    fun closeFamilyPermission() {
        viewModelScope.launch {
            closeFamilyPermissionFlow().onStart {
                updateProgressState(NetRequestState.LoadingFullPage())
            }.collect {
                if (it is ThingResult.Success) {
                    val data = it.data
                    updateEndState(NetRequestState.Success())

                    closeFamilyPmsSucc()
                    hasChangedFamilyPermission = true
                }

                if (it is ThingResult.Failure) {
                    //如果请求失败了，需要把数据回滚
                    updateEndState(NetRequestState.ErrorDialog(it.errorCode, it.errorMsg))
                    // Turns the switch back on, since the server still has permissions open.
                    updateFamilyPermissionSwitchState(true)
                }
            }
        }
    }

    private fun closeFamilyPermissionFlow(): Flow<ThingResult<Boolean>> {
        return familyPermissionUseCase.closeFamilyPermission(getHomeId())
    }

    fun updateFamilyPermissionSwitchState(isOpen: Boolean) {
        _cellData.value?.apply {
            // Only the first switch cell changes. The list is reassigned even when there is none,
            // so observers are notified either way.
            val cellData = firstOrNull { cell -> cell is SwitchTextBean }
            if (cellData is SwitchTextBean) {
                cellData.isOpen = isOpen
            }
            _cellData.value = this
        }
    }

    internal fun closeFamilyPmsSucc() {
        (_cellData.value as? MutableList<IUIItemBean>)?.apply {
            // 移除开关Cell之后的所有Cell，没有开关Cell时全部清空
            val permissionSwitchCellIndex =
                indexOfFirst { cell -> cell is SwitchTextBean }
            // Example: with cells [spacer, switch, spacer, admin, member], removing from index 2
            // onward leaves [spacer, switch].
            if (permissionSwitchCellIndex != -1) {
                val currentUnOpenPermList =
                    subList(permissionSwitchCellIndex + 1, size)
                removeAll(currentUnOpenPermList)
            } else {
                clear()
            }
            _cellData.value = this
        }
    }

    fun loadFamilyMember(): Flow<ThingResult<List<MemberBean>>> {
        return callbackFlow {
            familyUseCase.getFamilyMemberList(
                getHomeId(),
                object : IFamilyDataCallback<BizResponseData<List<MemberBean>>> {
                    override fun onSuccess(result: BizResponseData<List<MemberBean>>?) {
                        // Besides the signed-in user, the filter drops members whose memberStatus
                        // is 1 and members with no account. A null response or null data sends
                        // Success with a null list.
                        val uid = userPlugin.userInstance.user?.uid
                        val list =
                            result?.data?.filter {
                                if (TextUtils.equals(it.uid, uid)) {
                                    mCurMemberBen = it
                                }
                                return@filter (!TextUtils.equals(it.uid, uid) &&
                                        it.memberStatus != 1 &&
                                        !it.account.isNullOrEmpty())
                            }

                        //过滤过后的数据刷新家庭数据
                        trySend(ThingResult.Success(list))
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        trySend(ThingResult.Failure(errorCode, errorMessage))
                    }

                })
            // The callbacks only send values and never close the channel, so the flow stays open
            // until its collector is cancelled.
            awaitClose { }
        }
    }

    fun checkIsFamilyManagerPower(activity: Activity): Boolean {
        // Only a loaded family that lacks manager power gets the tip and returns false. If the
        // service cannot be found, no tip is shown but the call still returns false.
        if (familyBean != null && !familyBean!!.isFamilyManagerPower) {
            val absFamilyBusinessService =
                MicroServiceManager.getInstance()
                    .findServiceByInterface<AbsFamilyBusinessService>(
                        AbsFamilyBusinessService::class.java.name
                    )
            absFamilyBusinessService?.showNoManagerPermissionTip(activity)

            return false
        }
        return true
    }

    fun transferOwner(memberId: Long): Flow<ThingResult<Boolean>> {
        return callbackFlow {
            // Logged before the request is made, whether or not the transfer goes on to succeed.
            StatUtil.setFamilyStatEvent(
                "6f3307b1614db9d2ce7f610b5af60d7d",
                getHomeId(),
                mCurMemberBen?.memberId
            )
            familyUseCase.transferOwner(getHomeId(), memberId, object : IFamilyDataCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    // Sends true on any success callback, whatever Boolean value the callback
                    // delivers.
                    trySend(ThingResult.Success(true))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    trySend(ThingResult.Failure(errorCode, errorMessage))
                }
            })
            awaitClose {  }
        }
    }

    fun checkFamilyPmsType(type: Int): Boolean {
        return familyPermissionBean?.permType == type
    }

    fun checkAddRoleEnable(): Boolean {
        val homeRoleInfoBean = homeRoleInfo ?: return false
        // True once the custom role count has reached the limit. With no limit the limit is 0, so
        // any loaded role info gives true.
        return (homeRoleInfoBean.roleList?.size ?: 0) >= getRoleCreateLimit()
    }

    fun getRoleCreateLimit(): Int {
        return homeRoleInfo?.roleCreateLimit ?: 0
    }

    internal fun createEmptyBean(): EmptyBean {
        return EmptyBean().apply {
            // A 16dp spacer in the theme color, used to separate groups of cells.
            heightDp = 16
            color = R.color.thing_theme_color_b1
        }
    }

    private fun isSupportCustomRole(): Boolean {
        // Whole-house pro mode always allows custom roles. Otherwise the packaged config key
        // decides, falling back to the bundled boolean resource.
        val wholeHousePro =
            serviceOf(AbsWholeHouseService::class)?.isWholeHouseProMode() ?: false
        if (wholeHousePro) {
            return true
        }
        return PackConfig.getBoolean(
            "support_home_role",
            currApplication.resources.getBoolean(R.bool.support_home_role)
        )
    }

    /**
     * Drops the signed-in user (recording them in mCurMemberBen) and keeps only members whose
     * memberStatus is 2. An empty result hides the transfer cell.
     */
    fun filterCanTransferMember(): List<MemberBean>? {
        val uid = userPlugin.userInstance.user?.uid

        if (memberList != null) {
            return memberList
                ?.filter {
                    if (it.uid == uid) {
                        mCurMemberBen = it
                    }
                    return@filter it.uid != uid
                }
                ?.filter {
                    it.memberStatus == 2
                }
        }

        return null
    }

    companion object {
        /**
         * Intent extra that holds the member list as a JSON array, read by parseIntent.
         */
        const val KEY_MEMBER_LIST_JSON = "keyMemberListJson"

        //标准角色
        const val CELL_TYPE_ROLE_ADMIN = "10003"
        const val CELL_TYPE_ROLE_MEMBER = "10004"

        //自定义角色
        const val CELL_TYPE_ADD_ROLE = "10001"
        const val CELL_TYPE_CUSTOM_ROLE = "10005"

        //转让
        const val CELL_TYPE_TRANSFER = "10002"

        //自定义角色的JSON数据，放在Cell的bundle里
        const val KEY_ROLE_INFO_JSON = "keyRoleInfo"

        const val KEY_HOME_ID = "keyHomeId"

        const val KEY_ROLE_TYPE = "keyRoleType"
    }
}
