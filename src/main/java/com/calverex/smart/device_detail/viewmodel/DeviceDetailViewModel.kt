/*
 * Holds the state behind a device or group detail screen. setIntentData reads the launching
 * Intent, loads the device or group bean from the core cache, looks up its room, sends a
 * page-count event and registers listeners that keep the bean, panel name and room name current.
 * mIsGroup picks the path: the device loaders act only when it is false, and the group loaders
 * only when it is true. Room name, loading and exit signals reach the UI through MutableLiveData
 * posted from callbacks. getIntent builds the screen's result, and onCleared releases the
 * repositories and SDK listeners.
 */
package com.calverex.smart.device_detail.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.device.base.info.api.bean.RoomBean
import com.calverex.device.base.info.api.callback.IPositionChangedListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.remove.api.AbsDeviceRemoveService
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback
import com.calverex.smart.device.remove.api.callback.RemoveLoadingStatusCallback
import com.calverex.smart.device_detail.model.DeviceDetailInfoModel
import com.calverex.smart.device_detail.utils.DeviceDetailConstant
import com.calverex.smart.device_detail.utils.NO_OP_HANDLER
import com.calverex.smart.homepage.exposure.api.AbsPageCountService
import com.calverex.smart.panel.utils.RedDotVisibleHelper
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IGroupListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.statapi.StatService
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailCustomConfigService
import com.calverex.smart.thingsmart_device_detail.repo.DeviceRepository
import com.calverex.smart.thingsmart_device_detail.repo.DeviceSharedRepository
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceRepository
import com.calverex.smart.thingsmart_device_detail.repository.IDeviceSharedRepository
import java.lang.reflect.Proxy

class DeviceDetailViewModel : ViewModel() {

    val TAG = "DeviceDetailViewModel"

    /**
     * Stays -1 when the Intent carries the panel type neither as an Int nor as a string extra.
     */
    var mType = -1
    var mDevId: String? = ""
    var mMiniAppId: String? = ""
    var mDevDeviceDetailName: String? = ""
    /**
     * Stays -1 when the Intent has no group id; group lookups read it only when mIsGroup is true.
     */
    var mGroupId = -1L

    var mIsGroup = false

    /**
     * Current panel name, changed by the panelName setter and by device info updates; getIntent
     * compares it with mOriginalPanelName to decide whether a rename is returned.
     */
    private var mPanelName: String? = null
    private var mOriginalPanelName: String? = null

    var deviceBean: DeviceBean? = null

    var mGroupBean: GroupBean? = null

    /**
     * Lazy, so the admin check runs once on first read; later changes in the services are not
     * reflected.
     */
    val isAdmin: Boolean by lazy { getIsAdmin() }
    val isAdminRestricted: Boolean by lazy {
        isAdminPermissionRestricted()
    }

    var mRoomBean: RoomBean? = null

    /**
     * Fed with postValue from SDK and service callbacks, so updates may come from any thread.
     */
    var currentRoomName = MutableLiveData<String>()

    var iThingDevice: IThingDevice? = null

    var iThingGroup: IThingGroup? = null

    /**
     * Each service is resolved lazily from MicroContext and may be null; every caller uses a safe
     * call and skips its work, or falls back to a default, when the service is missing.
     */
    val absRelationService: AbsRelationService? by lazy {
        MicroContext.findServiceByInterface<AbsRelationService?>(AbsRelationService::class.java.name)
    }

    val absPageCountService: AbsPageCountService? by lazy {
        MicroContext.findServiceByInterface<AbsPageCountService?>(AbsPageCountService::class.java.name)
    }

    val absDeviceRemoveService: AbsDeviceRemoveService? by lazy {
        MicroContext.findServiceByInterface<AbsDeviceRemoveService?>(AbsDeviceRemoveService::class.java.name)
    }

    /**
     * Unlike the other services, this one is looked up by name rather than by interface.
     */
    val iPluginCustomConfig: IPluginDeviceDetailCustomConfigService? by lazy {
        MicroContext.findServiceByName<IPluginDeviceDetailCustomConfigService?>(
            IPluginDeviceDetailCustomConfigService::class.java.name)
    }

    val iDeviceSharedRepository: IDeviceSharedRepository by lazy {
        DeviceSharedRepository()
    }

    val iDeviceRepository: IDeviceRepository by lazy {
        DeviceRepository()
    }

    var loadingState = MutableLiveData<Boolean>()
    var exitState = MutableLiveData<Boolean>()
    var exitBleState = MutableLiveData<Boolean>()

    val statService: StatService by lazy {
        MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)
    }

    val absDevBaseInfoService: AbsDevBaseInfoService? by lazy {
        MicroContext.findServiceByInterface<AbsDevBaseInfoService?>(AbsDevBaseInfoService::class.java.name)
    }

    fun setIntentData(intent: Intent) {
        DeviceDetailInfoModel.setIntent(intent)
        // The Int extra is tried first; if it is absent (-1), a string extra is parsed, so "3"
        // gives 3 and a missing string keeps -1.
        mType = intent.getIntExtra(DeviceDetailConstant.EXTRA_PANEL_MORE_TYPE, -1)
        if (mType == -1) {
            mType = intent.getStringExtra(DeviceDetailConstant.EXTRA_PANEL_MORE_TYPE)?.toInt() ?: -1
        }
        // A missing id becomes an empty string rather than null, so the mDevId?.let blocks below
        // still run, with "".
        mDevId = intent.getStringExtra(DeviceDetailConstant.EXTRA_PANEL_DEV_ID) ?: ""
        mMiniAppId = intent.getStringExtra(DeviceDetailConstant.EXTRA_MINI_APP_ID) ?: ""
        mDevDeviceDetailName = intent.getStringExtra(DeviceDetailConstant.EXTRA_PANEL_NAME)
        mGroupId = intent.getLongExtra(DeviceDetailConstant.EXTRA_PANEL_GROUP_ID, -1)
        mIsGroup = intent.getBooleanExtra(DeviceDetailConstant.EXTRA_IS_GROUP, false)

        mPanelName = intent.getStringExtra(DeviceDetailConstant.EXTRA_PANEL_NAME)
        mOriginalPanelName = mPanelName

        // Must follow the fields above, since getRoomBean reads mIsGroup, mGroupId and mDevId.
        mRoomBean = getRoomBean()
        mRoomBean?.let {
            currentRoomName.postValue(it.name ?: "")
        }

        mDevId?.let {
            RedDotVisibleHelper.setDeviceId(it)
        }
        // Beans are loaded before the page-count call so that the event map can include their
        // product fields.
        getDeviceBean()
        getGroupBean()

        absPageCountService?.custom(
            "device_detail_page",
            "custom",
            getEventMap(deviceBean, mGroupBean)
        )
        registerPositionChangedListener()
        // The SDK handles must be set before the register calls below, which do nothing while
        // iThingGroup or iThingDevice is null.
        setIThingGroup()
        setIThingDevice()
        registerDeviceBeanChanged()
        registerGroupBeanChanged()
        DeviceDetailInfoModel.setDevId(mDevId)
        DeviceDetailInfoModel.setGroupId(mGroupId)
    }

    /**
     * Builds the page-count payload as a JSON string. For a group, pid and the category fields
     * come from the first device in the group, and devId is left out. For example, group 42 whose
     * first device has productId "p1" gives groupId 42 and pid "p1". With neither bean, the result
     * is "{}".
     */
    private fun getEventMap(deviceBean: DeviceBean?, groupBean: GroupBean?): String {
        val callMap: HashMap<String, Any?> = HashMap()
        if (deviceBean != null) {
            callMap["pid"] = deviceBean.productId
            callMap["devId"] = deviceBean.devId
            callMap["category"] = deviceBean.category
            callMap["category_code"] = deviceBean.categoryCode
        }
        groupBean?.let { bean ->
            val devList = BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getGroupDeviceList(bean.id)

            callMap["groupId"] = bean.id
            if (!devList.isNullOrEmpty()) {
                devList.first()?.let {
                    callMap["pid"] = it.productId
                    callMap["category"] = it.category
                    callMap["category_code"] = it.categoryCode
                }
            }
        }
        return JSONObject.toJSONString(callMap)
    }

    /**
     * Falls back to the device bean's name when no panel name is set or it is empty, and to ""
     * when there is no bean either.
     */
    var panelName: String
        get() {
        return if (mPanelName.isNullOrEmpty()) {
            deviceBean?.name ?: ""
        } else {
            mPanelName!!
        }
    }
        set(name) {
        mPanelName = name
    }

    private fun registerDeviceBeanChanged() {
        // Callbacks not overridden here go to a no-op proxy
        iThingDevice?.registerDevListener(object : IDevListener by (Proxy.newProxyInstance(
            IDevListener::class.java.classLoader,
            arrayOf(IDevListener::class.java),
            NO_OP_HANDLER
        ) as IDevListener) {
            // Reloads the bean and room. A non-null device name replaces mPanelName, so a rename
            // made elsewhere is still returned by getIntent.
            override fun onDevInfoUpdate(devId: String?) {
                getDeviceBean()
                mRoomBean = getRoomBean()
                deviceBean?.name?.let { name ->
                    mPanelName = name
                }
                currentRoomName.postValue(mRoomBean?.name ?: "")
                L.e(TAG, "onDeviceBeanChange")
            }
        })
    }

    private fun registerGroupBeanChanged() {
        // Callbacks not overridden here go to a no-op proxy
        iThingGroup?.registerGroupListener(object : IGroupListener by (Proxy.newProxyInstance(
            IGroupListener::class.java.classLoader,
            arrayOf(IGroupListener::class.java),
            NO_OP_HANDLER
        ) as IGroupListener) {
            // Refreshes only the group bean and room; unlike the device listener, it leaves the
            // panel name unchanged.
            override fun onGroupInfoUpdate(groupId: Long) {
                getGroupBean()
                mRoomBean = getRoomBean()
                currentRoomName.postValue(mRoomBean?.name ?: "")
                L.d("TAG", "onGroupBeanChange")
            }
        })
    }

    private fun setIThingDevice() {
        if (!mIsGroup)
            iThingDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(mDevId)
    }

    /**
     * A bean from the plugin config takes precedence. The core cache is used when the plugin is
     * missing or returns null. Nothing is loaded for groups.
     */
    fun getDeviceBean() {
        if (!mIsGroup) {
            mDevId?.let {
                deviceBean = iPluginCustomConfig?.getCustomDeviceBean(it)
                if (deviceBean == null) {
                    deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache()
                        .getDeviceBean(it)
                }
            }
            L.e(TAG, "123212" + deviceBean?.name)
        }
    }

    fun getGroupBean() {
        if (mIsGroup) {
            mGroupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId)
        }
    }

    fun setIThingGroup() {
        if (mIsGroup) {
            iThingGroup = BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getThingGroup(mGroupId);
        }
    }

    /**
     * When the plugin reports that it configures admin rights, its own isAdmin decides; otherwise
     * the base info service does. A missing service counts as not admin.
     */
    fun getIsAdmin(): Boolean {
        val isConfigAdmin = iPluginCustomConfig?.isConfigAdmin() ?: false

        return if (isConfigAdmin) {
            return iPluginCustomConfig?.isAdmin() ?: false
        } else {
            return absDevBaseInfoService?.getIsAdmin() ?: false
        }
    }

    private fun isAdminPermissionRestricted(): Boolean {
        return absDevBaseInfoService?.isAdminPermissionRestricted() ?: false
    }

    fun registerPositionChangedListener() {
        absDevBaseInfoService?.registerPositionChangedListener(positionChangeListener())
    }

    /**
     * The room name pushed by the service replaces the current one, with a null name posted as "".
     */
    private fun positionChangeListener(): IPositionChangedListener {
        return IPositionChangedListener {
            currentRoomName.postValue(it.roomName ?: "")
            L.e(TAG, "onRomeChange")
        }
    }

    fun getRoomBean(): RoomBean? {
        return absDevBaseInfoService?.getRoomName(mIsGroup, mGroupId, mDevId)
    }

    /**
     * Bluetooth, BLE mesh and beacon devices whose product has no Wi-Fi always count as online.
     * Those with Wi-Fi use cloud status when isBlueMeshWifi is set and plain isOnline otherwise.
     * All other devices use isOnline.
     */
    fun isOnline(data: DeviceBean): Boolean {
        return if (data.isBluetooth || data.isBleMesh || data.isBeacon) {
            if (data.productBean.hasWifi()) {
                if (data.isBlueMeshWifi) {
                    data.isCloudOnline
                } else {
                    data.isOnline
                }
            } else {
                true
            }
        } else data.isOnline
    }

    /**
     * Device removal gets both the loading callback and the status callback; group removal below
     * gets only the status callback.
     */
    fun removeDevice(mContext : Context) {
        absDeviceRemoveService?.removeDevice(mContext, mDevId, removeLoadingState, removeHandlerMessageCallback)
    }

    fun removeGroup(mContext: Context) {
        absDeviceRemoveService?.removeGroup(mContext, mGroupId, removeHandlerMessageCallback)
    }

    /**
     * The exit flag is always set. The new title is added only when mPanelName differs in content
     * from the name at launch; two nulls count as equal.
     */
    fun getIntent(): Intent {
        val intent = Intent()
        if (mPanelName != mOriginalPanelName)
            intent.putExtra(
                DeviceDetailConstant.EXTRA_RESULT_CHANGE_TITLE,
                mPanelName
            )
        intent.putExtra(DeviceDetailConstant.EXTRA_RESULT_NEED_EXIT, true)
        return intent
    }

    /**
     * Returns 0 when the relation service is missing.
     */
    fun getCurrentHomeId(): Long {
        return absRelationService?.getCurrentGid() ?: 0
    }

    /**
     * Releases both repositories and unregisters the SDK listeners added in setIntentData; each
     * handle is null on the path that was not used.
     */
    override fun onCleared() {
        super.onCleared()
        iDeviceRepository.onDestroy()
        iDeviceSharedRepository.onDestroy()
        iThingDevice?.unRegisterDevListener()
        iThingGroup?.unRegisterGroupListener()
    }

    /**
     * Status 1019 posts to exitBleState and 1013 to exitState; any other status is ignored. It is
     * a property initializer, so it is ready before any remove call can use it.
     */
    private val removeHandlerMessageCallback = RemoveHandlerMessageCallback { status ->
        when(status) {
            1019 -> {
                exitBleState.postValue(true)
            }
            1013 -> {
                exitState.postValue(true)
            }
        }
    }

    /**
     * Forwards the remove service's loading requests to loadingState as true or false.
     */
    val removeLoadingState = object : RemoveLoadingStatusCallback{
        override fun showLoading() {
            loadingState.postValue(true)
        }

        override fun hideLoading() {
            loadingState.postValue(false)
        }
    }
}
