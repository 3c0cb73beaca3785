/*
 * Lets a user pick which devices or scenes of one resource type a custom family role may use, and
 * returns that choice to the calling screen. parseIntent must run first: it fills homeId, the
 * role, the type and the mode, moves the role's entries of that type into the working selection,
 * and starts the first query. Each query loads the home's resources through the use case,
 * optionally narrowed by a saved filter, and publishes them as selectable cells marked from the
 * working selection. Select-all and single toggles edit that selection. Completion merges it back
 * into the role's list, serializes it to JSON and, in edit mode, saves it before returning.
 */
package com.calverex.smart.family.main.vm

import android.app.Activity
import android.app.Application
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.alibaba.fastjson.JSON
import com.calverex.smart.family.base.BaseViewModel
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.onFailure
import com.calverex.smart.family.base.bean.onSuccess
import com.calverex.smart.family.main.model.IFamilyCustomRoleUseCase
import com.calverex.smart.family.main.model.impl.FamilyCustomRoleUseCase
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.SelectTextBean
import com.calverex.smart.family.main.view.adapter.role.cell.TipTextBean
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.sdk.bean.CustomRoleBean
import com.calverex.smart.uispec.list.bean.IUIItemBean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart

class FamilyPmsSetDeviceOrSceneViewModel(private val application: Application) : BaseViewModel(application) {

    // 当前资源类型下已选中的资源
    private val selectResourceList: MutableList<CustomRoleBean.RoleResourceBean> by lazy {
        // Holds only entries of the current resourceType: they are moved here from
        // customRoleBean.resourceList in parseIntent and merged back in generalSelectResJsonStr.
        // Selections hidden by a filter stay here, because each toggle touches only visible items.
        mutableListOf()
    }

    private val familyPmsUseCase: IFamilyCustomRoleUseCase by lazy {
        FamilyCustomRoleUseCase()
    }

    /* <<< LiveData >>> */

    private val _cellData = MutableLiveData<List<IUIItemBean>>()
    val cellData: LiveData<List<IUIItemBean>> get() = _cellData

    //全选按钮状态
    val selectAllData = MutableLiveData(false)

    // 当前筛选结果数量
    val currFilterResCountData = MutableLiveData(0)

    /**
     * Stays true in add mode, because updateSaveBtnEnable returns early there.
     */
    val saveBtnEnableData = MutableLiveData(true)

    // 筛选条件数量
    private val _filterCountData = MutableLiveData<Int>()
    val filterCountData: LiveData<Int> get() = _filterCountData

    var resourceType: Int = 0
    var isAddRoleMode: Boolean = false
    var homeId: Long = 0L

    /**
     * After parseIntent its resourceList holds only entries of other types, until
     * generalSelectResJsonStr merges the working selection back in.
     */
    var customRoleBean: CustomRoleBean? = null

    //选中的过滤条件
    var selectConditionsBean: DeviceSearchConditionsBean? = null

    /* <<<  [VM功能区]  */

    /*
    * 保存过滤条件
    * */
    fun handleCompleteSelectClick(data: DeviceSearchConditionsBean?) {
        // The comparison uses equals, so an equal filter, or clearing a filter that is already
        // null, skips both the count update and the reload.
        if (selectConditionsBean == data) {
            return
        }
        selectConditionsBean = data
        updateFilterCount()
        retryLoad()
    }

    /**
     * Only the keys of a filter's categoryIds map are sent. Without a filter every argument takes
     * its default, so the whole list of the type is loaded.
     */
    fun retryLoad() {
        selectConditionsBean?.run {
            queryData(
                roomIds = roomIds,
                categoryIds = categoryIds.keys.toList(),
                modeIds = modeIds,
                noRoomFilter = noRoomFilter,
            )
        } ?: queryData()
    }

    /**
     * Holds the running query, so the next query can cancel it.
     */
    private var queryJob: Job? = null

    /* 数据查询 */
    private fun queryData(
        roomIds: List<String>? = null,
        categoryIds: List<String>? = null,
        modeIds: List<String>? = null,
        noRoomFilter: Boolean = false,
    ) {
        // Cancelling the earlier query keeps an older, slower result from overwriting the list for
        // a newer filter.
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            familyPmsUseCase.getHomeResourceList(
                homeId,
                resourceType,
                roomIds,
                categoryIds,
                modeIds,
                noRoomFilter,
            ).onStart {
                updateProgressState(NetRequestState.LoadingInPage())
            }.collect { rst ->
                rst.onSuccess {
                    val resList = it ?: emptyList()
                    currFilterResCountData.value = resList.size
                    // An empty result only changes the end state and the count, so cellData keeps
                    // the list it held before.
                    if (resList.isEmpty()) {
                        updateEndState(NetRequestState.SuccessEmpty())
                    } else {
                        updateEndState(NetRequestState.Success())
                        val listData = resList.map { res ->
                            SelectTextBean(res.id).apply {
                                text = res.name
                                iconUrl = res.icon
                                iconBgColor = res.background
                                // An item is marked when its id matches any resId in the working
                                // selection, so choices made before a reload or under another
                                // filter survive.
                                isSelect =
                                    selectResourceList.firstOrNull { res.id == it.resId } != null
                            }
                        }
                        // Under a filter the visible list is only a subset, so the select-all
                        // state is left as it was rather than derived from that subset.
                        if (!hasFilter()) {
                            selectAllData.value = listData.all { it.isSelect }
                        }
                        _cellData.value = initCell().apply {
                            addAll(listData)
                        }.run {
                            // Under a filter the published list is a serialized copy, so its items
                            // are new objects not shared with listData.
                            if (hasFilter()) deepCopy() else this
                        }
                    }
                }
                rst.onFailure { code, msg ->
                    updateEndState(NetRequestState.ErrorLayout(code, msg))
                }
            }
        }
    }

    /**
     * In add mode no request is made, and the JSON is returned straight away.
     */
    fun handleCompleteClick(activity: Activity) {
        val selectResJsonStr = generalSelectResJsonStr()

        if (isAddRoleMode) {
            back2updateSelectResource(activity, selectResJsonStr)
            return
        }
        //编辑模式需要请求接口
        viewModelScope.launch {
            familyPmsUseCase.saveRole(
                homeId,
                customRoleBean?.roleId,
                customRoleBean?.roleName,
                selectResJsonStr,
            )
                .onStart {
                    updateProgressState(NetRequestState.LoadingFullPage())
                }
                .collect { result ->
                    result.onSuccess {
                        updateEndState(NetRequestState.Success())
                        back2updateSelectResource(activity, selectResJsonStr)
                    }
                    result.onFailure { code, error ->
                        updateEndState(NetRequestState.ErrorToast(code, error))
                        // Takes back out the entries that generalSelectResJsonStr merged into the
                        // role's list, so a later retry does not add them twice.
                        if (selectResourceList.isNotEmpty()) {
                            customRoleBean?.resourceList?.removeAll(selectResourceList)
                        }
                    }
                }
        }
    }

    /**
     * Returns the resource type and the JSON as RESULT_OK extras, then closes the screen through
     * onBackPressed.
     */
    private fun back2updateSelectResource(activity: Activity, selectResJsonStr: String) {
        val data = Intent().apply {
            putExtra("keyResourceType", resourceType)
            putExtra("keySelectResourceListJson", selectResJsonStr)
        }
        activity.run {
            setResult(Activity.RESULT_OK, data)
            onBackPressed()
        }
    }

    /**
     * Changes the role as a side effect: it appends the working selection to the role's own list,
     * or installs a copy of the selection when that list is null or empty. It then serializes the
     * combined list.
     */
    private fun generalSelectResJsonStr(): String {
        if (!customRoleBean?.resourceList.isNullOrEmpty()) {
            customRoleBean?.resourceList?.addAll(selectResourceList)
        } else {
            customRoleBean?.resourceList = selectResourceList.toMutableList()
        }
        return JSON.toJSONString(customRoleBean?.resourceList)
    }


    /**
     * For type 0 the list starts with one tip cell, so position 0 is not a SelectTextBean.
     */
    private fun initCell(): MutableList<IUIItemBean> = mutableListOf<IUIItemBean>().apply {
        if (resourceTypeIsDevice()) add(TipTextBean().apply {
            text = application.getString(R.string.family_perms_not_support_group)
        })
    }

    // 全选
    fun toggleSelectAll(isSelectAll: Boolean) {
        // 1. 更新数据列表
        _cellData.value?.let { list ->
            list.filterIsInstance<SelectTextBean>().forEach {
                // Items are changed in place, then a deep copy is posted, so observers receive a
                // new list with new item objects.
                it.isSelect = isSelectAll
            }
            _cellData.value = list.deepCopy()
        }

        // 2. 更新选中数据集合
        _cellData.value?.filterIsInstance<SelectTextBean>()?.forEach {
            // Only visible items are removed from the selection, so entries hidden by a filter
            // stay. Example: with visible A, B, C and selection {A, D}, selecting all gives {D, A,
            // B, C} and clearing gives {D}.
            selectResourceList.find { res -> res.resId == it.type }?.run {
                selectResourceList.remove(this)
            }
        }

        if (isSelectAll) {
            selectResourceList.addAll(getSelectAllResList())
        }

        //更新按钮是否可用
        updateSaveBtnEnable()
    }

    // 单个item选中
    fun updateSelectRes(dataBean: SelectTextBean) {
        // 1. 更新选中数据集合
        dataBean.let {
            // Adding checks for an existing resId first, so a repeated tap never adds a duplicate.
            if (it.isSelect) {
                if (selectResourceList.find { res -> res.resId == it.type } == null) {
                    selectResourceList.add(CustomRoleBean.RoleResourceBean().apply {
                        resId = it.type
                        resType = resourceType
                    })
                }
            } else {
                selectResourceList.find { res -> res.resId == it.type }?.run {
                    selectResourceList.remove(this)
                }
            }
        }

        // 2. 更新全选状态
        selectAllData.value =
            _cellData.value?.filterIsInstance<SelectTextBean>()?.find { !it.isSelect } == null

        //更新按钮是否可用
        updateSaveBtnEnable()
    }


    // 资源类型 0 为设备
    fun resourceTypeIsDevice(): Boolean =
        resourceType == 0

    // 是否筛选
    fun hasFilter(): Boolean = selectConditionsBean != null

    // 更新筛选条件数量
    private fun updateFilterCount() {
        // A cleared filter gives a count of 0.
        val count = selectConditionsBean?.getConditionCount() ?: 0
        _filterCountData.value = count
    }

    /**
     * Reads the cellData that was just updated, so after select-all it returns every visible item.
     */
    private fun getSelectAllResList(): List<CustomRoleBean.RoleResourceBean> {
        return _cellData.value?.filterIsInstance<SelectTextBean>()?.filter { it.isSelect }?.map {
            CustomRoleBean.RoleResourceBean().apply {
                resId = it.type
                resType = resourceType
            }
        } ?: emptyList()
    }

    private fun updateSaveBtnEnable() {
        if (isAddRoleMode) {
            return
        }

        // Enabled when the role keeps any entry of another type or the working selection is not
        // empty. When both are empty, saving is disabled.
        saveBtnEnableData.value =
            customRoleBean?.resourceList?.isNotEmpty() == true || selectResourceList.isNotEmpty()

    }

    /**
     * Round-trips the list through Java serialization to get a fully independent copy. The list
     * and all its items must be Serializable, or writeObject throws NotSerializableException.
     */
    private fun List<IUIItemBean>.deepCopy(): MutableList<IUIItemBean> = ByteArrayOutputStream().run {
        ObjectOutputStream(this).use { out ->
            out.writeObject(this@deepCopy)
            ObjectInputStream(ByteArrayInputStream(toByteArray())).use {
                @Suppress("UNCHECKED_CAST")
                it.readObject() as MutableList<IUIItemBean>
            }
        }
    }

    /**
     * Missing extras fall back to 0, false or no role. The query still runs when intent is null,
     * using homeId 0.
     */
    fun parseIntent(intent: Intent?) {
        if (intent != null) {
            homeId = intent.getLongExtra("keyHomeId", 0)
            intent.getStringExtra("keyRoleInfo")?.let {
                customRoleBean = JSON.parseObject(it, CustomRoleBean::class.java)
            }
            resourceType = intent.getIntExtra("keyResourceType", 0)
            isAddRoleMode = intent.getBooleanExtra("keyIsAddRoleMode", false)
            // Moves the entries of the current type out of the role's list into the working
            // selection, so they are edited on their own and merged back at completion.
            customRoleBean?.resourceList?.filter { r -> r.resType == resourceType }
                ?.let {
                    selectResourceList.addAll(it)
                    customRoleBean?.resourceList?.removeAll(it)
                }
        }
        queryData()
    }

}
