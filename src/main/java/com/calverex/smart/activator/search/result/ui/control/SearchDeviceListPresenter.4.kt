package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.addDevListCardToHomePage
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.RelationBean
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class SearchDeviceListPresenter(
    internal val mContext: Context,
    private val mSearchActiveViewModel: SearchActiveViewModel,
    private val mView: ISearchDeviceListView
) {
    private var mDeviceRelationMap: Map<String, RelationBean> = emptyMap()

    /**
     * MainScope runs the launched body on the main thread, so routing and finishActivity run there
     * too.
     */
    private val autoBindLogicScope: CoroutineScope = MainScope()

    internal var mDeviceIsAddHomeSet: MutableSet<String> = mutableSetOf()

    private val handledSuccessList = arrayListOf<String>()

    private var isOpenDiyHome: Boolean = false

    private fun closePage(
        isOpenPanel: Boolean
    ) {
        bindHomeDevInfo {
            handleExitLogic(isOpenPanel)
        }
    }

    /**
     * Runs the room or sub-space bind and the home-page card step, then calls the callback once
     * both flags are true. If neither async step starts, both flags stay true and the callback
     * runs at the end of this method. If a step does start, its flag is false here, so the
     * callback runs from that step's completion instead.
     */
    private fun bindHomeDevInfo(
        callback: () -> Unit
    ) {
        var bindSuccess = true
        var addHomeSuccess = true
        // For the zigbeeInstallCode source, only the first succeeded device is bound to a
        // sub-space.
        if (TextUtils.equals(mSearchActiveViewModel.sourceFrom, "zigbeeInstallCode")) {
            val curSucceedDevList = mView.getSuccessData()
            if (curSucceedDevList.isNotEmpty()) {
                bindSuccess = false
                ProgressUtils.showLoadingViewFullPage(mContext)
                bindDevIntoSubSpace(curSucceedDevList.first().successDevId!!) {
                    bindSuccess = true
                    ProgressUtils.hideLoadingView()
                    if (bindSuccess && addHomeSuccess) {
                        callback()
                    }
                }
            }
        } else if (ActivatorContext.mCurrentRoomId > 0L) {
            // 设备无房间信息，如果设置房间信息才加入房间
            val succeedDevListNoRoomList = mView.getSuccessData()
                .filter {
                    // Only devices with an id and no entry in mDeviceRelationMap are put in the
                    // current room. Because null ids are filtered out here, the "" fallback below
                    // is never used.
                    mDeviceRelationMap[it.successDevId] == null && it.successDevId != null
                }.map {
                    it.successDevId ?: ""
                }
            if (succeedDevListNoRoomList.isNotEmpty()) {
                bindSuccess = false
                ProgressUtils.showLoadingViewFullPage(mContext)
                bindSuccessDevList2SubSpace(succeedDevListNoRoomList) {
                    bindSuccess = true
                    ProgressUtils.hideLoadingView()
                    if (bindSuccess && addHomeSuccess) {
                        callback()
                    }
                }
            }
        }

        if (isOpenDiyHome) {
            // With auto-add on, every succeeded id not in handledSuccessList joins the set of
            // cards to add.
            if (getAutoAddDevice2DiyHome()) {
                mDeviceIsAddHomeSet.addAll(mView.getSuccessData()
                    .mapNotNull { it.successDevId }
                    .filterNot { handledSuccessList.contains(it) })
            }
            if (mDeviceIsAddHomeSet.isNotEmpty()) {
                addHomeSuccess = false
                ProgressUtils.showLoadingViewFullPage(mContext)
                addDevCardToHomePage {
                    addHomeSuccess = true
                    if (addHomeSuccess && bindSuccess) {
                        callback()
                    }
                }
            }
        }
        if (bindSuccess && addHomeSuccess) {
            callback()
        }
    }

    private fun addDevCardToHomePage(
        callback: () -> Unit
    ) = addDevListCardToHomePage(
        mDeviceIsAddHomeSet.toList(),
        object : IResultCallback {
            // A failure shows a toast but still calls the callback, so leaving the page is never
            // blocked.
            override fun onError(code: String?, error: String?) {
                ProgressUtils.hideLoadingView()
                ThingToast.show(mContext, mContext.getString(R.string.fail) + " " + error)
                callback()
            }

            override fun onSuccess() {
                ProgressUtils.hideLoadingView()
                callback()
            }
        }
    )

    private fun bindSuccessDevList2SubSpace(
        succeedDevListNoRoomList: List<String>, callback: (() -> Unit)?
    ) = SDKOperateManager.addDeviceListToSubRelation(
        ActivatorContext.mCurrentRoomId, succeedDevListNoRoomList, object : IResultCallback {
            // Failures here also call the callback, so the exit flow goes on after the toast.
            override fun onError(code: String?, error: String?) {
                ThingToast.show(mContext, mContext.getString(R.string.fail) + " " + error)
                callback?.invoke()
            }

            override fun onSuccess() {
                callback?.invoke()
            }
        })


    private fun handleExitLogic(
        isOpenPanel: Boolean
    ) {
        // Addible devices that are already active are reset on exit. Sub devices are removed one
        // by one. The rest are reset in one batch by uniqueId, and only when a token exists.
        mView.getAllAvailableData().filter { it.isAddible() }
            .also { list ->
                val activeSuccessList = list.filter { it.isAlreadyActiveSuccess() }
                activeSuccessList.filter {
                    it.isSupport(ThingDeviceActiveModeEnum.SUB)
                }.forEach {
                    d("sub device reset \uff1a ${it.scanDeviceBean.name}")
                    ThingActivatorCoreKit.getActiveManager()
                        .removeSubDevice(it.scanDeviceBean)
                }

                val nonSubUniqueIds = activeSuccessList.filter {
                    !it.isSupport(ThingDeviceActiveModeEnum.SUB)
                }.map { it.scanDeviceBean.uniqueId }.toList()
                if (!TextUtils.isEmpty(mView.getToken())) {
                    ThingActivatorCoreKit.getActiveManager()
                        .resetDeviceList(listOf(mView.getToken()!!), nonSubUniqueIds)
                }
            }

        // A tourist account with a strong-bind error is sent to complete user information. The
        // panel is not opened in that case.
        if (SDKOperateManager.isTourist()) {
            val strongBind =
                mView.getAllData().filter { it.errorCode == "GUEST_NOT_SUPPORT_STRONG_BIND" || it.errorCode == "DEVICE_ALREADY_BIND" }
            if (strongBind.isNotEmpty()){
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "complete_user_information"))
                finishActivity(false)
                return
            }
        }

        //获取子设备，自动关联到网关
        if (isAutoBindSubDevice2Gateway()) {
            ProgressUtils.showLoadingViewFullPage(mContext)
            val deviceList = SDKOperateManager.getDeviceList()
            // Auto-bind candidates are sig mesh or beacon devices with no parent and
            // protocolAttribute <= 0.
            val subDeviceList = deviceList.filter {
                (it.isSigMesh || it.isBeacon) && TextUtils.isEmpty(it.parentDevId) && it.protocolAttribute <= 0
            }.map { it.devId }.toList()
            logi("all sub device list = $subDeviceList")
            //我们需要绑定，到单蓝牙的子设备
            val singleBleSubDeviceList = deviceList.filter {
                isSubBleDevice(it)
            }.map { it.devId }.toList()
            logi("single ble sub device list = $singleBleSubDeviceList")
            if (subDeviceList.isEmpty() && singleBleSubDeviceList.isEmpty()) {
                finishActivity(isOpenPanel)
            } else {
                // Any exception in the coroutine still finishes the page.
                autoBindLogicScope.launch(CoroutineExceptionHandler { _, _ ->
                    finishActivity(isOpenPanel)
                }) {
                    val supportAutoBindGatewayList = getSupportAutoBindGatewayList()
                    if (supportAutoBindGatewayList.isNullOrEmpty()) {
                        finishActivity(isOpenPanel)
                        return@launch
                    }
                    // 有单蓝牙子设备或多个可用网关时，跳转小程序选择
                    if (singleBleSubDeviceList.isNotEmpty() || supportAutoBindGatewayList.size > 1) {
                        val miniProgramPath = getMiniProgramPath()
                        UrlRouter.execute(mContext, miniProgramPath)
                        finishActivity(false)
                        return@launch
                    }
                    // Auto-bind only runs when the one gateway has room for every candidate. For
                    // example, blu = 10 with 4 devices binds; blu = 3 with 4 devices goes to the
                    // mini program.
                    if (supportAutoBindGatewayList[0].subMaximum.blu >= subDeviceList.size) {
                        autoBind(supportAutoBindGatewayList[0].gwId, subDeviceList, isOpenPanel)
                        return@launch
                    }
                    val miniProgramPath = getMiniProgramPath()
                    UrlRouter.execute(mContext, miniProgramPath)
                    finishActivity(false)
                }
            }
        } else {
            finishActivity(isOpenPanel)
        }
    }
}
