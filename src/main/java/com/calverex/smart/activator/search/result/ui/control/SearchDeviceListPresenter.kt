package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.RelationBean
import com.calverex.smart.activator.search.result.util.isOpenDiyHome
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.ActivatorExtraFeatureManager
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.stencil.utils.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchDeviceListPresenter(
    private val mContext: Context,
    private val mSearchActiveViewModel: SearchActiveViewModel,
    private val mView: ISearchDeviceListView,
    private var mGatewayId: String?,
) {

    private var mIThingBlueMeshDevice: IThingBlueMeshDevice? =null
    private var isShowingMatterThreadGw = false
    private var isAlreadyShowedMatterThreadGw = false
    private var mMatterCancelDialogPair: Pair<String, ThingCommonDialog>? = null
    private var mMatterGwId: String? = null

    private var hasQueriedSsidList = false
    var isStartAllDevice = false
    var isShowedWifiInput = false
    var hasQueriedSsidListShow = false
    var needWifiDevice: ThingDisplayActiveBean?=null
    private var bleWiredDevice: ThingDisplayActiveBean? = null
    private var firstSuccess = false

    private var mDeviceRelationMap: Map<String, RelationBean> = mutableMapOf<String, RelationBean>()
    private var mPreDefaultDeviceRelationMap: Map<String, RelationBean> = mutableMapOf<String, RelationBean>()

    // 主线逻辑 Scope
    private val autoBindLogicScope = CoroutineScope(Dispatchers.Main)

    /**
     * 自动添加设置到 DIY 首页
     */
    private val autoAddDevice2DiyHome: Boolean by lazy { ActivatorExtraFeatureManager.enableAutoAdd2DiyHome }

    /**
     * 自动添加到diy首页的设备id
     */
    var mDeviceIsAddHomeSet: Set<String> = mutableSetOf<String>()

    private val handledSuccessList = arrayListOf<String>()

    private var dismissHandler: Handler? = null

    private val _successDeviceMoreInfoGuideLiveData = MutableLiveData<SuccessDeviceMoreInfoBean>()

    val successDeviceMoreInfoGuideLiveData: MutableLiveData<SuccessDeviceMoreInfoBean>
        get() = _successDeviceMoreInfoGuideLiveData

    /**
     * 支持设备自定义名称
     */
    private var supportDevNameEditable = ActivatorExtraFeatureManager.enableDeviceNameEdit

    private var supportSubRelationEditable = ActivatorExtraFeatureManager.supportSubRelationEdit

    private var mGatewayBean =
        ThingActivatorDeviceCoreKit.getDataInstance().getDev(mGatewayId)

    private var isOpenDiyHome = isOpenDiyHome()
    private val successUuidList = mutableListOf<String>()

    /**
     *listen data change
     */
    fun startObserver() {
        // Requires mContext to be a LifecycleOwner; the cast throws otherwise, and every observer
        // and collector below depends on it.
        mSearchActiveViewModel.updateDevice.observe(mContext as LifecycleOwner) {
            val currents = mView.allData.filter { session->
                TextUtils.equals(it.uniqueId, session.uniqueId)
            }
            // True when no listed item shares the update's uniqueId; the update is then dropped
            // and no next device is started.
            val containsId = currents.isEmpty()
            if (containsId) {
                d("updateDevice ---- , not has same device in list !!!!" )
                return@observe
            } else {
                // Only the first item with a matching uniqueId is updated, even if there are
                // duplicates.
                val currentDevice = currents[0]
                // The new scan bean is copied in before branching, so both the success effect and
                // the plain refresh see it.
                currentDevice.scanDeviceBean = it.scanDeviceBean
                // onItemSuccessEffect 已经回掉的逻辑，UI 更新过来后直接刷新页面UI
                if ((currentDevice.isActiving || currentDevice.isActivatable) && it.isAlreadyActiveSuccess) {
                    mView.itemSuccessEffect(currentDevice)
                    // 1. 异步配网成功取消当前激活
                    if (currentDevice.isActiving && currentDevice.isASyncDevice) {
                        // Assumes supprotActivatorTypeList is non-empty; index 0 throws on an
                        // empty list.
                        mSearchActiveViewModel.cancelActive(
                            currentDevice.scanDeviceBean.supprotActivatorTypeList[0]
                        )
                    }
                } else {
                    // After either branch the next device activation is started, so an update for
                    // a listed device always advances the queue.
                    mView.updateData(currentDevice)
                }
                // 激活下一个设备
                goNextDeviceActivate()
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launch {
            mSearchActiveViewModel.activeSucceedDevice.collect {
                logd("active succeed device: $it")
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launch {
            mSearchActiveViewModel.scanDevice.collect {
                logd("get scan device result scan complete" + it)
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launchWhenResumed {
            mSearchActiveViewModel.activeLimitedDevice.collect {
                logd("active limited device: $it")
            }
        }

        (mContext as LifecycleOwner).lifecycleScope.launch {
            mSearchActiveViewModel.activeFailureDevice.collect {
                logd("get active failure device $it")
            }
        }

        mSearchActiveViewModel.mActivePauseState.observe(mContext as LifecycleOwner) { pauseState ->
            logd("mActivePauseState:$pauseState")
            // A null pause state is ignored.
            pauseState ?: return@observe
            val activeDev = mView.allData.firstOrNull {
                it.uniqueId == pauseState.uuid
            }
            d("mActivePauseState:find dev$activeDev")
            activeDev?.let {
                // Only configStage 2 is handled; other stages are only logged.
                if (pauseState.configStage == 2) {
                    //查询重试弹窗
                    if (pauseState.status == 3) {
                        // Status 3 opens the retry input before the stored Wi-Fi info is cleared;
                        // any other status fetches the device Wi-Fi list instead.
                        mView.retryWiFiInput(it, null, true)
                        clearWifiInfo()
                    } else {
                        // Assumes supprotActivatorTypeList is non-empty; index 0 throws on an
                        // empty list.
                        mSearchActiveViewModel.fetchDeviceWifiListByActiveMode(it.scanDeviceBean.supprotActivatorTypeList[0], it.uniqueId) { result ->
                            logd("fetch device wifi list of ${it.uniqueId}: $result")
                        }
                    }
                }
            }
        }

    }

    private fun isUseBatch() : Boolean {
        // Both must hold; the preference counts as true when it has never been set.
        return ThingSmartNetWork.isUseBatchPair() && PreferencesUtil.getBoolean("default_active_device", true)
    }
}
