/*
 * Backs the screen for editing one device or one device group: renaming it, changing its icon, and
 * moving it between rooms. setIntentData reads the target from the launching Intent, builds either
 * the group or the device interactor, and starts asynchronous lookups whose callbacks bump
 * currentState, so showSelectedChangeIcon only decides icon-row visibility for a device once two
 * of them have finished. Results reach the UI through the MutableLiveData fields via postValue, so
 * the callbacks may run off the main thread. Camera, gallery, crop and preset-icon screens are
 * started on mContext cast to an Activity, and their results come back only when the host forwards
 * onActivityResult and onRequestPermissionsResult here. SDK listeners keep the icon URL and room
 * current until onCleared unregisters them.
 */
package com.calverex.device.base.info.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.device.base.info.R
import com.calverex.device.base.info.activity.IconChooseActivity
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.device.base.info.api.bean.PositionChangedModel
import com.calverex.device.base.info.api.custom.AbsDevEditCustomService
import com.calverex.device.base.info.data.source.DeviceInfoRepositoryImpl
import com.calverex.device.base.info.data.source.GroupInfoRepositoryImpl
import com.calverex.device.base.info.interactor.impl.ModifyDevInfoInteractorImpl
import com.calverex.device.base.info.interactor.impl.ModifyGroupInfoInteractorImpl
import com.calverex.device.base.info.interactor.repository.DeviceInfoRepository
import com.calverex.device.base.info.interactor.repository.GroupInfoRepository
import com.calverex.device.base.info.interactor.repository.ModifyDevInfoInteractor
import com.calverex.device.base.info.interactor.repository.ModifyDevInfoInteractor.ModifyDeviceImgCallback
import com.calverex.device.base.info.interactor.repository.ModifyGroupInfoInteractor
import com.calverex.device.base.info.interactor.repository.ModifyGroupInfoInteractor.ModifyGroupImgCallback
import com.calverex.device.base.info.model.DevBaseInfoModel
import com.calverex.device.base.info.util.NO_OP_HANDLER
import com.calverex.device.base.info.util.PanelLogRecorder
import com.calverex.device.base.info.util.PhotoBitmapUtils
import com.calverex.device.base.info.util.SystemUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.bean.DeviceDetailEventModel
import com.calverex.smart.device.edit.bean.ProductImageBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.homepage.api.AbsHomepageService
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.multimedia.crop.CropActivity
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.permission.ui.ThingPermissionUI
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IGroupListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.statapi.StatService
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils.SingleChooseListener
import com.calverex.smart.utils.FileUtil
import com.calverex.smart.utils.StringUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.event.EventSender
import com.calverex.stencil.provider.ThingGWDetailContentProvider
import com.calverex.stencil.utils.StorageUtil
import com.calverex.utilscore.thingpermission.ThingPermission
import java.io.File
import java.io.Serializable
import java.lang.reflect.Proxy
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * State lives in plain mutable fields rather than a saved state, and mContext must be an Activity
 * because several methods cast it to one to start screens or show permission UI.
 */
class DevEditViewModel : ViewModel() {
    private val TAG = "DevEditViewModel"

    /**
     * Equals API level 24 (Android 7.0). getPicPath compares Build.VERSION.SDK_INT against it to
     * choose where camera photos are stored.
     */
    private val NOUGAT_VERSION = 24

    /**
     * Request code for the camera capture. Its result is read back from the file path given in
     * EXTRA_OUTPUT, not from the Intent.
     */
    private val CHOOSE_FROM_CAMERA = 1
    /**
     * Used both for the gallery pick and for the crop screen, so a camera photo that has been
     * cropped comes back through the same branch of onActivityResult as a gallery image.
     */
    val CHOOSE_FROM_LOCAL = 2


    /**
     * The only permission request codes that onRequestPermissionsResult acts on are the camera one
     * and the crop one below.
     */
    private val READ_EXTERNAL_CODE = 3
    val WRITE_EXTERNAL_CODE = 4
    /**
     * Passed to requestPermission by chooseFromCamera; onRequestPermissionsResult maps it back to
     * chooseFromCamera.
     */
    private val READ_EXTERNAL_CODE_OPEN_CAMAER = 5
    /**
     * Passed to requestPermission by chooseFromLocal; onRequestPermissionsResult maps it back to
     * chooseFromLocal.
     */
    private val READ_EXTERNAL_CODE_CROP_IMAGE = 6

    /**
     * Request code for IconChooseActivity. The preset picker reports a choice with result code
     * READ_FROM_CLOUD rather than RESULT_OK, and onActivityResult checks for exactly that pair.
     */
    private val CHOOSE_FROM_CLOUD = 7
    private val READ_FROM_CLOUD = 8

    /**
     * Handed to PhotoBitmapUtils.compressImageOnByteArray for both group and device uploads.
     */
    private val IMAGE_SIZE = 200

    private val MSG_TITLE_CHANGE_SUCC = 1012

    /**
     * Sent as both outputX and outputY to the crop screen, so a crop is requested as a 200 by 200
     * square.
     */
    private val SQUARE = 200

    /**
     * Set only in setIntentData. Until then it is null, and the guarded methods return early while
     * the unguarded casts do not.
     */
    var mContext: Context? = null
    /**
     * Read from the intent_devid extra. It also keys the temporary upload file name and the device
     * cache lookups.
     */
    var mDevId: String? = ""
    var mPanelName: String? = ""
    /**
     * Read from the extra_panel_group_id extra. The value -1 means no group, and registerListener
     * skips the group listener in that case.
     */
    var mGroupId: Long = -1

    //region 给图标加权限管理
    val isAdmin: Boolean by lazy { getIsAdmin() }
    /**
     * Starts true. isDefaultIcon() replaces it with the server answer, isDefaultIcon(url) may
     * clear it, a successful upload or preset choice sets it false, and resetIcon sets it true.
     */
    private var isDefaultIcon = true
    /**
     * Written as a side effect of getIsAdmin, so it only holds a meaningful value after isAdmin
     * has been read for the first time.
     */
    var isAdminPermissionRestricted = false
    /**
     * Counts finished startup lookups. The device default-icon query and the preset icon request
     * each add one whether they succeed or fail, and the value 2 means both have answered.
     */
    private val currentState: AtomicInteger = AtomicInteger(0)
    /**
     * Preset icons for the product. They are filled only by getIconList, passed to
     * IconChooseActivity, and searched by isDefaultIcon(url).
     */
    private val productImageBeans: ArrayList<ProductImageBean> = ArrayList()
    /**
     * Set from outside through setDefaultIconUrl. When it appears in any preset urlList, the
     * device is treated as not using its default icon.
     */
    private var defaultIconUrl = ""
    /**
     * Latest known icon URL, written by upload, reset and listener callbacks.
     * showSelectedChangeIcon posts it to imageUrl only when it is non-empty.
     */
    private var currentUrl: String? = ""
    //endregion
    var mIsGroup = false

    var imageUrl: MutableLiveData<String> = MutableLiveData()
    var currentRoomName: MutableLiveData<String> = MutableLiveData()
    var currentRoomId: MutableLiveData<Long> = MutableLiveData()
    /**
     * Controls whether the icon edit row is shown. It is false until the startup lookups decide
     * otherwise.
     */
    var isShowItem: MutableLiveData<Boolean> = MutableLiveData()
    var currentDevName: MutableLiveData<String> = MutableLiveData()

    private var mModifyGroupInfoInteractor: ModifyGroupInfoInteractor? = null
    private var mModifyDevInfoInteractor: ModifyDevInfoInteractor? = null

    /**
     * Supplies the preset icon list request in getIconList.
     */
    private val mModel = DevBaseInfoModel(mContext)

    var mGroupBean: GroupBean? = null
    var deviceBean: DeviceBean? = null
    var iThingDevice: IThingDevice? = null
    var iThingGroup: IThingGroup? = null
    /**
     * True only when the preset request returned at least one bean. It adds the select-icon option
     * to both pickers and makes the hide checks return false.
     */
    private var insertDefaultIcon: Boolean = false

    var mRoomBean: RoomBean? = null

    /**
     * Resolved on first use. When no StatService is registered it is null, and postEvent and
     * sendEvent skip their analytics calls.
     */
    private val statService: StatService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<StatService>(
            StatService::class.java.name
        )
    }

    /**
     * Provides the current home id. Every caller falls back to 0 when this service is missing.
     */
    private val relationService: AbsRelationService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<AbsRelationService>(
            AbsRelationService::class.java.name
        )
    }

    /**
     * Must run before anything else. The interactor has to exist before isDefaultIcon()
     * dereferences it with !!, registerListener has to set iThingDevice before
     * registerDeviceBeanChanged reads it, and getIconList reads isAdmin lazily at the end.
     */
    fun setIntentData(context: Context, intent: Intent) {
        mContext = context
        mIsGroup = intent.getBooleanExtra("extra_is_group", false)
        mDevId = intent.getStringExtra("intent_devid")
        mGroupId = intent.getLongExtra("extra_panel_group_id", -1)
        mPanelName = intent.getStringExtra("extra_panel_name")
        // The room is resolved once here. Later device-info updates and room moves refresh it.
        mRoomBean = getRoomBean()
        mRoomBean?.let {
            currentRoomName.postValue(it.name)
            currentRoomId.postValue(it.roomId)
        }

        if (mIsGroup) {
            val groupInfoRepository: GroupInfoRepository = GroupInfoRepositoryImpl(context)
            mModifyGroupInfoInteractor = ModifyGroupInfoInteractorImpl(groupInfoRepository)

            // At this point insertDefaultIcon is still false because getIconList runs later, so
            // only the group upload config decides whether the row is hidden now.
            // showSelectedChangeIcon re-evaluates it after the preset answer.
            if (isHideGroupIconItem())
                isShowItem.postValue(false)
        } else {
            val deviceInfoRepository: DeviceInfoRepository = DeviceInfoRepositoryImpl(context)
            // Only device mode gets a device interactor. isDefaultIcon(), resetIcon and
            // updateDeviceImageFromDefaultIcon dereference it with !!, so they need device mode.
            mModifyDevInfoInteractor = ModifyDevInfoInteractorImpl(deviceInfoRepository)

            //查询该设备是否使用默认图标
            isDefaultIcon()

        }
        // loadDeviceBean returns at once for a group and getGroupBean does nothing for a device,
        // so exactly one of them fills a bean and, when the intent gave no name, mPanelName.
        loadDeviceBean()
        getGroupBean()
        registerListener()
        getIconList()

    }
    /**
     * For a group it returns the group's room. For a device the returned value is the room found
     * for mDevId within the current home, using home id 0 when relationService is missing. Without
     * the home plugin it returns null.
     */
    fun getRoomBean(): RoomBean? {
        val homePlugin = PluginManager.service(IThingHomePlugin::class.java)
        val homeId = relationService?.getCurrentGid() ?: 0L
        homePlugin?.run {
            // This return sits inside run, so it returns from getRoomBean itself, and the final
            // return null is reached only when the plugin lookup gave null.
            return if (mIsGroup) getDataInstance().getGroupRoomBean(mGroupId)
            else {
                getDataInstance().getDeviceRoomBean(mDevId)
                getDataInstance().getRoomBeanByHomeInDevice(homeId, mDevId)
            }
        }
        return null

    }

    /**
     * 群组icon编辑功能未开启时，不展示群组icon编辑item
     */
    fun isHideGroupIconItem(): Boolean {
        L.e(TAG, "isHideDevIconItem : isSupportGroupImageUpload: " + isSupportGroupImageUpload() +
                "  insertDefaultIcon: " + insertDefaultIcon
        )
        // Worked cases: a group with presets gives false, so the row is shown. A group without
        // presets and with the group-icon config off gives true. Any device gives false.
        return if (mIsGroup && insertDefaultIcon) {
            false
        } else {
            mIsGroup && !isSupportGroupImageUpload()
        }
    }
    /**
     * 是否具备群组icon编辑功能
     * 如果没有群组icon修改功能，只能展示默认图标；
     */
    private fun isSupportGroupImageUpload(): Boolean {
        // The PackConfig key takes precedence, with the app resource boolean as its default. When
        // mContext is still null the answer is true.
        return mContext?.let {
            PackConfig.getBoolean(
                "is_enable_group_icon_edit",
                it.resources.getBoolean(R.bool.is_enable_group_icon_edit)
            )
        } ?: true
    }

    private fun isDefaultIcon() {
        // Both callbacks increment currentState, so a failed query still counts toward the two
        // startup steps. On error the icon is assumed to be the default.
        mModifyDevInfoInteractor!!.isDefaultIcon(mDevId, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                result?.let { isDefaultIcon = it }
                currentState.getAndIncrement()
                showSelectedChangeIcon()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                L.d(TAG, "error:$errorMessage")
                isDefaultIcon = true
                currentState.getAndIncrement()
                showSelectedChangeIcon()
            }
        })
    }

    /**
     * Called from startup, listener, upload and reset callbacks, so it can run before both startup
     * steps are done and must tolerate a partial state.
     */
    fun showSelectedChangeIcon() {
        L.e(
            TAG,
            "currentState: " + currentState.get() + " ==isDefaultIcon:" + isDefaultIcon + " ==isShowItem:" + isShowItem.value.toString()
        )
        L.e(TAG, "currentUrl: " + currentUrl)
        // Groups skip the counter entirely. The known URL is posted, and visibility comes straight
        // from isHideGroupIconItem, which by now can see insertDefaultIcon.
        if (mIsGroup) {
            if (!TextUtils.isEmpty(currentUrl)) {
                imageUrl.postValue(currentUrl)
            }
            isShowItem.postValue(!isHideGroupIconItem())
            return
        }

        //设备是否为默认头像 AND 型号没有预置
        if (currentState.get() == 2) {
            // Trace: the server says the icon is default, and defaultIconUrl appears in a preset
            // urlList, so isDefaultIcon turns false and the row is shown. Once cleared, the flag
            // is not set back to true here.
            if (isDefaultIcon) {
                isDefaultIcon = isDefaultIcon(defaultIconUrl)
            }
            // This branch applies only to a default icon with no presets. Here isHideDevIconItem
            // reduces to whether device upload is disabled, which decides between hiding and
            // showing the row.
            if (isDefaultIcon && productImageBeans.isEmpty()) {
                if (isHideDevIconItem()) {
                    isShowItem.postValue(false)
                    L.e(TAG, "1 isShowItem false")
                } else {
                    isShowItem.postValue(true)
                }
            } else {
                L.e(TAG, "2 isShowItem true")
                isShowItem.postValue(true)
            }
            if (!TextUtils.isEmpty(currentUrl)) {
                imageUrl.postValue(currentUrl)
            }
        } else if (currentState.get() < 2) {
            //未执行完毕，默认不显示
            isShowItem.postValue(false)
            // Reached while fewer than two lookups have answered. If getIconList returned early
            // for a non-admin or an unknown device, the counter never reaches 2, so the row stays
            // hidden and currentUrl is not posted from this path.
            L.e(TAG, " 3isShowItem false")
        }
    }
    /**
     * Returns false as soon as any preset's urlList contains url. Otherwise, including when there
     * are no presets, it returns the current flag unchanged.
     */
    private fun isDefaultIcon(url: String): Boolean {
        if (!productImageBeans.isEmpty()) {
            for (productImageBean in productImageBeans) {
                if (productImageBean != null) {
                    val productImageBean1 = productImageBean
                    if (productImageBean1.urlList != null && productImageBean1.urlList
                            .contains(url)
                    ) {
                        return false
                    }
                }
            }
        }
        return isDefaultIcon;
    }
    private fun loadDeviceBean() {
        if (mIsGroup) {
            return
        }
        // Taken from the shared device cache, so the result can be null for an id the cache does
        // not know.
        deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId)
        // A name passed in the intent wins. The cached name is used only when none was given, and
        // later calls do not overwrite a name that is already set.
        if (TextUtils.isEmpty(mPanelName)) {
            deviceBean?.let {
                mPanelName = it.getName()
            }
        }
    }

    private fun getGroupBean() {
        if (mIsGroup) {
            // Same rule as for devices: the cached group name fills mPanelName only when the
            // intent supplied none.
            mGroupBean =
                BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId)
            if (TextUtils.isEmpty(mPanelName)) {
                mGroupBean?.run {
                    mPanelName = getName()
                }
            }
        }
    }

    /**
     * registerDeviceBeanChanged relies on iThingDevice, which registerDeviceListener sets, so this
     * order has to be kept. Without a device id no device listener is attached at all.
     */
    private fun registerListener() {
        if (!StringUtils.isBlank(mDevId)) {
            registerDeviceListener()
        }
        if (mGroupId != -1L) {
            registerGroupListener()
        }
        registerDeviceBeanChanged()
    }

    private fun registerDeviceListener() {
        // Kept in a field so onCleared can unregister from the same instance.
        iThingDevice =
            BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(mDevId)
        if (null != iThingDevice) {
            iThingDevice!!.registerDevListener(object : IDevListener {
                override fun onDpUpdate(devId: String, dpStr: String) {}
                override fun onRemoved(devId: String) {}
                override fun onStatusChanged(devId: String, online: Boolean) {}
                override fun onNetworkStatusChanged(devId: String, status: Boolean) {}
                // The URL changes only when the refreshed bean has a non-empty icon, so an update
                // with no icon keeps the last known one.
                override fun onDevInfoUpdate(devId: String) {
                    BusinessInjectManager.getInstance().getDeviceCoreCache()
                        .getDeviceBean(devId)?.let {
                            if (!TextUtils.isEmpty(it.iconUrl)) {
                                currentUrl = it.iconUrl
                                showSelectedChangeIcon()
                            }
                        }
                }
            })
        }
    }

    private fun registerGroupListener() {
        // Kept in a field for onCleared.
        iThingGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(
            mGroupId
        )
        if (iThingGroup != null) {
            iThingGroup!!.registerGroupListener(object : IGroupListener {
                override fun onDpUpdate(groupId: Long, dps: String) {}

                override fun onDpCodeUpdate(groupId: Long, dpCodeMap: Map<String?, Any?>?) {
                }

                override fun onGroupInfoUpdate(groupId: Long) {
                    BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId)
                        ?.let {
                            // Unlike the device listener, this assigns even an empty iconUrl.
                            // showSelectedChangeIcon then simply does not post it.
                            currentUrl = it.iconUrl
                            showSelectedChangeIcon()
                        }
                }

                override fun onGroupRemoved(groupId: Long) {}
            })
        }
    }

    private fun registerDeviceBeanChanged() {
        // This is a second listener on the same device. The `by` delegation forwards every
        // callback not overridden here to a java.lang.reflect.Proxy built on NO_OP_HANDLER, so
        // only onDevInfoUpdate needs a body. Nothing is registered when iThingDevice is null.
        iThingDevice?.let {
            // 未重写的回调交给无操作代理
            it.registerDevListener(object : IDevListener by (
                Proxy.newProxyInstance(
                    IDevListener::class.java.classLoader,
                    arrayOf<Class<*>>(IDevListener::class.java), NO_OP_HANDLER
                ) as IDevListener
            ) {
                // Reloads the bean and the room, and posts the room name and id only when they
                // differ from the current LiveData values, so observers are not woken for an
                // unchanged room.
                override fun onDevInfoUpdate(devId: String) {
                    loadDeviceBean()
                    mRoomBean = getRoomBean()
                    if (currentRoomName.value != mRoomBean?.name) {
                        currentRoomName.postValue(mRoomBean?.name)
                    }
                    if (currentRoomId.value != mRoomBean?.roomId) {
                        currentRoomId.postValue(mRoomBean?.roomId)
                    }
                    deviceBean?.let {
                        // Assigned even when empty, in which case showSelectedChangeIcon keeps
                        // imageUrl as it was.
                        currentUrl = it.iconUrl
                        L.e(TAG, "deviceBean change" + deviceBean?.name)
                        showSelectedChangeIcon()
                    }
                }
            })
        }
    }

    /**
     * 获取预置图标接口
     */
    private fun getIconList() {
        // Non-admins never fetch presets. insertDefaultIcon therefore stays false, and for a
        // device currentState stops at 1.
        if (!isAdmin) return
        var targetId = mDevId
        if (mIsGroup) {
            val group = BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getGroupBean(mGroupId)
            if (group != null) {
                // A group has no product of its own, so the first member device's productId stands
                // in. With no members targetId stays mDevId, and when no bean is found for it the
                // request is skipped and nothing is counted.
                if (group.devIds != null && group.devIds.isNotEmpty()) {
                    targetId = group.devIds[0]
                }
            }
        }
        BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(targetId)?.let {
            val productId = it.productId
            mModel.getIconListData(productId,
                object : Business.ResultListener<ArrayList<ProductImageBean>> {
                    override fun onFailure(
                        bizResponse: BusinessResponse,
                        bizResult: ArrayList<ProductImageBean>?,
                        apiName: String?
                    ) {
                        // A failed request still counts as one finished startup step, so
                        // visibility can be decided without presets.
                        insertDefaultIcon = false
                        currentState.getAndIncrement()
                        showSelectedChangeIcon()
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse,
                        bizResult: ArrayList<ProductImageBean>?,
                        apiName: String?
                    ) {
                        // Beans are appended, not replaced. setIntentData is the only caller, so
                        // the list is filled once.
                        bizResult?.let { productImageBeans.addAll(it) }
                        insertDefaultIcon = productImageBeans.size > 0
                        currentState.getAndIncrement()
                        showSelectedChangeIcon()
                    }
                })
        }
    }

    /**
     * 只有当前家庭的admin才能进行编辑图标等操作
     */
    private fun getIsAdmin(): Boolean {
        // Defaults to false when the home plugin or the current home bean is missing, so those
        // cases get no icon editing.
        var isAdmin = false
        val homeId = relationService?.getCurrentGid() ?: 0L
        var homeBean: HomeBean? = null
        val homePlugin = PluginManager.service(IThingHomePlugin::class.java)
        homePlugin?.let {
            homeBean = it.getDataInstance().getHomeBean(homeId)
        }
        homeBean?.let {
            isAdmin = it.isAdmin
            // Set here only because this is where the home bean is at hand. It stays false if no
            // home bean is found.
            isAdminPermissionRestricted = !it.managmentStatus()
        }
        return isAdmin
    }

    fun showRenameDialog() {
        // The dialog is pre-filled with mPanelName, and mContext is cast to Activity.
        FamilyDialogUtils.showInputNotEmptyDialog(
            mContext as Activity?,
            mContext?.getString(R.string.rename),
            "",
            "",
            mPanelName,
            mContext?.getString(R.string.save),
            mContext?.getString(R.string.cancel),
            object : FamilyDialogUtils.SaveListener {
                override fun onCancel() {}

                // Returning false keeps the dialog open on empty input. Returning true closes it
                // while the rename runs asynchronously.
                override fun onConfirm(titleName: String): Boolean {
                    L.e(TAG, "editName onConfirm:$titleName")
                    if (titleName.isEmpty()) {
                        ToastUtil.shortToast(mContext, R.string.device_name_is_null)
                        L.e(TAG, "editName onConfirm: null")
                        return false
                    }
                    // The map carries either groupId or thingId, never both. The same map is sent
                    // under both event keys below.
                    val map = LinkedHashMap<String, String?>()
                    if (mIsGroup) {
                        map["groupId"] = mGroupId.toString()
                    } else {
                        map["thingId"] = mDevId
                    }
                    postEvent("thing_90lcpu488l7n9a7hl6sfizm979016nxo", map)
                    postEvent("a5b0ac4086e5417d5d4b076d38bc66aa", map)
                    PanelLogRecorder.getInstance()
                        .handleLog(6, null)
                    // Analytics and the panel log are written before the rename result is known,
                    // so they are recorded even when the rename later fails.
                    renameTitle(titleName)
                    return true
                }
            })
    }

    /**
     * Does nothing when no StatService is registered.
     */
    fun postEvent(key: String, value: Map<String, String?>) {
        if (statService != null) {
            statService?.event(key, value)
        }
    }

    /**
     * Both success paths update mPanelName, notify AbsDeviceService and post currentDevName, so
     * observers see the new name only after the server accepts it.
     */
    private fun renameTitle(titleName: String) {
        if (mIsGroup) { //群组重命名
            val resultCallback = object : IResultCallback {
                override fun onError(code: String, error: String) {
                    NetworkErrorHandler.showErrorTip(
                        mContext,
                        code,
                        mContext!!.getString(R.string.fail) + " " + error
                    )
                }

                override fun onSuccess() {
                    L.e(TAG, "editName group rename: onSuccess")
                    EventSender.groupNameEdit()
                    mPanelName = titleName
                    onGroupNameChanged(mGroupId, titleName)
                    ToastUtil.shortToast(mContext, mContext?.getString(R.string.success))
                    currentDevName.postValue(titleName)

                }
            }
            // The group handle comes straight from the cache and is used without a null check.
            BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(mGroupId)
                .renameGroup(
                    titleName,
                    resultCallback
                )
        } else { //设备重命名
            val resultCallback1 = object : IResultCallback {
                override fun onError(code: String, error: String) {
                    NetworkErrorHandler.showErrorTip(
                        mContext,
                        code,
                        mContext?.getString(R.string.fail).toString() + " " + error
                    )
                }

                override fun onSuccess() {
                    L.e(TAG, "editName reName: onSuccess")
                    ToastUtil.shortToast(mContext, mContext?.getString(R.string.success))
                    mPanelName = titleName
                    onDeviceNameChanged(mDevId, titleName)
                    currentDevName.postValue(titleName)

                }

            }
            deviceBean?.let {
                // Non-virtual SIG mesh sub-devices are renamed through a mesh instance keyed by
                // the device's meshId. The return prevents a second rename through iThingDevice.
                if (it.isSigMesh && !it.isVirtual) { //rename mesh sub dev
                    val thingBlueMeshPlugin = PluginManager.service(
                        IThingBlueMeshPlugin::class.java
                    )
                    L.e(TAG, "editName renameMeshSubDev")
                    // Without the mesh plugin, or when no mesh instance is returned, nothing is
                    // sent and no callback reaches the user.
                    if (thingBlueMeshPlugin != null) {
                        thingBlueMeshPlugin.newSigMeshDeviceInstance(it.meshId)
                            ?.renameMeshSubDev(it.devId, titleName, resultCallback1)
                    }
                    return
                }
            }
            L.e(TAG, "editName renameDevice")
            // With no device handle the rename is silently skipped.
            if (iThingDevice != null) {
                iThingDevice!!.renameDevice(titleName, resultCallback1)
            }

        }
    }

    /**
     * Expects AbsDeviceService to be registered, since the lookup result is cast to a non-null
     * type.
     */
    private fun onGroupNameChanged(groupId: Long, newName: String) {
        val service =
            MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceService>(
                AbsDeviceService::class.java.name
            ) as AbsDeviceService
        service.onGroupNameChanged(groupId, newName)
    }

    /**
     * Same precondition as onGroupNameChanged, for device names.
     */
    private fun onDeviceNameChanged(devId: String?, newName: String) {
        val service =
            MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceService?>(
                AbsDeviceService::class.java.name
            ) as AbsDeviceService
        service.onDeviceNameChanged(devId, newName)
    }

    /**
     * The host Activity has to forward its results here. The preset branch checks the special
     * result code READ_FROM_CLOUD, and the other branches need RESULT_OK.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CHOOSE_FROM_CLOUD && resultCode == READ_FROM_CLOUD) {
            //云默认图标选中
            val urlStr = data!!.getStringExtra("url")
            if (!TextUtils.isEmpty(urlStr)) {
                // Only the URL path is sent. Example: a path of "/icons/a.png" goes to a group as
                // "icons/a.png", with one leading slash removed, and to a device unchanged as
                // "/icons/a.png".
                val url = URL(urlStr)
                try {
                    if (mIsGroup) {
                        if (url.path.startsWith("/")) {
                            updateGroupImageFromDefaultIcon(url.path.replaceFirst("/", ""))
                        } else {
                            updateGroupImageFromDefaultIcon(url.path)
                        }
                    } else {
                        updateDeviceImageFromDefaultIcon(url.path)
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            }
            // Every preset-picker result ends here, including one without a usable URL.
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_FROM_CAMERA) {
                //region 相机选中
                var path = getPicFilename()
                if (TextUtils.isEmpty(path)) {
                    return
                }
                val uriAmendRotatePhoto = Uri.fromFile(File(path))
                // The photo is rotated upright before cropping. The crop result then returns with
                // CHOOSE_FROM_LOCAL and is saved by the gallery branch below.
                path = PhotoBitmapUtils.amendRotatePhoto(path, uriAmendRotatePhoto, mContext)
                cropImage(File(path))
                //endregion
            } else if (requestCode == CHOOSE_FROM_LOCAL) {
                //图库选中
                if (mIsGroup) {
                    // Both gallery picks and cropped camera photos arrive here, with the bitmap in
                    // the "data" extra.
                    saveGroupBitmap(data)
                } else {
                    saveDevBitmap(data)
                }
            }
        }
    }

    private fun updateGroupImageFromDefaultIcon(url: String?) {
        // The URL passed to the success callback is not stored here. currentUrl changes only if
        // the group listener or another path delivers the new icon.
        mModifyGroupInfoInteractor!!.modifyGroupImgForDefaultIcon(
            mGroupId, url,
            object : ModifyGroupImgCallback {
                override fun onModifyGroupImgSuccess(url: String?) {
                    ProgressUtils.hideLoadingViewFullPage()
                    showSelectedChangeIcon()
                }

                override fun onModifyGroupImgFailure() {
                    ToastUtil.shortToast(mContext, R.string.image_load_failure)
                    ProgressUtils.hideLoadingViewFullPage()
                }
            })
    }

    private fun updateDeviceImageFromDefaultIcon(url: String?) {
        mModifyDevInfoInteractor!!.modifyDeviceImgForDefaultIcon(
            mDevId, mPanelName, url, object : ModifyDeviceImgCallback {
                override fun onModifyDeviceImgSuccess(url: String?) {
                    ProgressUtils.hideLoadingViewFullPage()
                    // A chosen preset counts as a non-default icon, which adds the reset option to
                    // the next device dialog.
                    isDefaultIcon = false
                    showSelectedChangeIcon()
                }

                override fun onModifyDeviceImgFailure() {
                    ToastUtil.shortToast(mContext, R.string.image_load_failure)
                    ProgressUtils.hideLoadingViewFullPage()
                }
            })
    }

    /**
     * 裁剪图片
     */
    private fun cropImage(file: File?) {
        // Without a context nothing is launched.
        val activity: Context? = this.mContext
        if (activity == null) return
        val intent = Intent("com.calverex.action.CROP")
        // A null file means no source image is attached. The gallery callers rely on this to open
        // CropActivity without one.
        if (file != null) {
            val uri = Uri.fromFile(file)
            intent.data = uri
        }
        // Asks for the cropped bitmap to be returned in the result extras, which the save methods
        // read under the key "data".
        intent.putExtra("return-data", true)
        intent.putExtra("outputX", SQUARE)
        intent.putExtra("outputY", SQUARE)
        intent.setClass(activity, CropActivity::class.java)
        (mContext as Activity).startActivityForResult(intent, CHOOSE_FROM_LOCAL)
    }

    private fun saveGroupBitmap(intent: Intent?) {
        var bitmap: Bitmap? = null
        try {
            val bundle = intent?.extras
            // A missing or non-Bitmap extra throws inside the try, so bitmap stays null and the
            // user gets the failure toast.
            bitmap = bundle?.get("data") as Bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bitmap != null) {
            // The compressed bytes go to the temp file first, and the upload reads from that file.
            // If the write fails, the upload is not attempted.
            val b = PhotoBitmapUtils.compressImageOnByteArray(bitmap, IMAGE_SIZE)
            //保存到本地
            if (FileUtil.byteToFile(b, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mContext)
                mModifyGroupInfoInteractor?.modifyGroupImg(mGroupId,
                    File(getHeadPicTempFilename()),
                    object : ModifyGroupImgCallback {
                        override fun onModifyGroupImgSuccess(url: String?) {
                            ProgressUtils.hideLoadingViewFullPage()

                            // Unlike the device path, this does not call showSelectedChangeIcon.
                            // The new URL is posted as a DeviceDetailEventModel with id
                            // "device_edit", with an empty string when no URL came back.
                            this@DevEditViewModel.currentUrl = url
                            val eventModel = DeviceDetailEventModel()
                            eventModel.id = "device_edit"
                            val data = HashMap<String, Any?>()
                            data["iconUrl"] = url ?: ""
                            eventModel.data = data
                            ThingSdk.getEventBus().post(eventModel)
                        }

                        override fun onModifyGroupImgFailure() {
                            ToastUtil.shortToast(mContext, R.string.image_load_failure)
                            ProgressUtils.hideLoadingViewFullPage()
                        }
                    })
            } else {
                ToastUtil.shortToast(mContext, R.string.image_load_failure)
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.image_load_failure)
        }
    }


    private fun saveDevBitmap(intent: Intent?) {
        var bitmap: Bitmap? = null
        try {
            val bundle = intent?.extras
            // Same extraction as for groups, so a missing bitmap becomes null and is reported by
            // saveDevBitmapByBitmap.
            bitmap = bundle?.get("data") as Bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        saveDevBitmapByBitmap(bitmap)
    }


    private fun saveDevBitmapByBitmap(bitmap: Bitmap?) {
        // The flow matches saveGroupBitmap: compress, write the temp file, then upload it with the
        // current device name.
        if (bitmap != null) {
            val b = PhotoBitmapUtils.compressImageOnByteArray(bitmap, IMAGE_SIZE)
            //保存到本地
            if (FileUtil.byteToFile(b, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mContext)
                mModifyDevInfoInteractor?.modifyDeviceImg(mDevId,
                    mPanelName,
                    File(getHeadPicTempFilename()),
                    object : ModifyDeviceImgCallback {
                        override fun onModifyDeviceImgSuccess(url: String?) {
                            ProgressUtils.hideLoadingViewFullPage()
                            // The upload makes the icon custom, so the reset option appears, and
                            // the refresh posts the new URL.
                            this@DevEditViewModel.currentUrl = url
                            isDefaultIcon = false;
                            showSelectedChangeIcon()
                        }

                        override fun onModifyDeviceImgFailure() {
                            ToastUtil.shortToast(mContext, R.string.image_load_failure)
                            ProgressUtils.hideLoadingViewFullPage()
                        }
                    })
            } else {
                ToastUtil.shortToast(mContext, R.string.image_load_failure)
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.image_load_failure)
        }

    }


    private fun getHeadPicTempFilename(): String {
        // Built from the deletable cache directory, the headpic subpath and "temp" plus mDevId, so
        // group and device uploads use the same naming scheme.
        return StorageUtil.getThingDeletableCacheDirectory() + ThingGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator + "temp" + mDevId
    }



    fun editDevOrGroupImage() {
        // Groups go through editGroupImage, which checks isAdmin. Devices go to the dialog, which
        // checks isAdmin itself.
        if (mIsGroup) editGroupImage() else
        //权限判断
            showSelectDeviceImgDialog()
    }

    //region 群组图标编辑
    private fun editGroupImage() {
        // Only admins of the current home may change a group icon.
        if (!isAdmin) return
        PanelLogRecorder.getInstance().handleLog(8, null)
        val customService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsDevEditCustomService>(
                AbsDevEditCustomService::class.java.name
            ) as AbsDevEditCustomService?
        if (customService != null) {
            customService.setGroupImage(
                mContext,
                mGroupId
            ) { imgUrl ->
                if (!TextUtils.isEmpty(imgUrl)) {
                    imageUrl.postValue(imgUrl)
                }
            }
        } else {
            showSelectGroupImgDialog()
        }
    }

    private fun showSelectGroupImgDialog() {
        if (mContext == null) {
            return
        }
        //以下为默认图标配置
        val list: ArrayList<String> = ArrayList()
        val takePhoto = mContext!!.getString(R.string.my_profile_choose_pic_from_camera)
        val selectImg = mContext!!.getString(R.string.thing_device_select_icon)
        val choosePhoto = mContext!!.getString(R.string.my_profile_choose_pic_from_local)
        //以上为默认图标配置
        if (isSupportGroupImageUpload()) {
            list.add(takePhoto)

            if (insertDefaultIcon) {
                list.add(selectImg)
            }
            list.add(choosePhoto)
        } else {
            list.add(selectImg)
        }
        val mTimeZoneSelectList: Array<String> = list.toTypedArray()
        FamilyDialogUtils.showBottomChooseDialog(mContext,
            mTimeZoneSelectList,
            object : SingleChooseListener {
                override fun onChoose(index: Int) {
                    if (mTimeZoneSelectList[index] == takePhoto) chooseFromCamera() else if (mTimeZoneSelectList[index] == selectImg) chooseFromIconList() else if (mTimeZoneSelectList[index] == choosePhoto) chooseFromLocal()
                }

                override fun onCancelClick() {
                }
            })
    }

    //endregion

    //region 单个设备图标编辑
    private fun showSelectDeviceImgDialog() {
        L.e(TAG, "===setDevImage===")
        if (mContext == null) {
            return
        }
        // Non-admins get no dialog at all.
        if (!isAdmin) {
            return
        }
        PanelLogRecorder.getInstance().handleLog(8, null)
        //以下为默认图标配置
        val list: ArrayList<String> = ArrayList()
        //以下为相机和相册
        val takePhoto = mContext!!.getString(R.string.my_profile_choose_pic_from_camera)
        val selectImg = mContext!!.getString(R.string.thing_device_select_icon)
        val choosePhoto = mContext!!.getString(R.string.my_profile_choose_pic_from_local)
        val resetIcon = mContext!!.getString(R.string.panel_reset_default_icon)
        //以上为默认图标配置
        if (isSupportDevImageUpload()) {
            list.add(takePhoto)
        }
        if (insertDefaultIcon) {
            list.add(selectImg)
        }
        if (isSupportDevImageUpload()) {
            list.add(choosePhoto)
        }
        if (!isDefaultIcon) {
            list.add(resetIcon)
        }
        val mTimeZoneSelectList: Array<String> = list.toTypedArray()
        FamilyDialogUtils.showBottomChooseDialog(mContext,
            mTimeZoneSelectList,
            object : SingleChooseListener {
                // Each choice is found by comparing the chosen label with the stored strings, so
                // the index works for whatever subset was built.
                override fun onChoose(index: Int) {
                    L.e(TAG, "deviceIcon showBottomChooseDialog " + mTimeZoneSelectList[index])
                    if (mTimeZoneSelectList[index] == takePhoto) {
                        L.e(TAG, "deviceIcon setDev chooseFromCamera")
                        chooseFromCamera()
                    } else if (mTimeZoneSelectList[index] == selectImg) {
                        L.e(TAG, "deviceIcon setDev chooseFromIconList")
                        chooseFromIconList()
                    } else if (mTimeZoneSelectList[index] == choosePhoto) {
                        L.e(TAG, "deviceIcon setDev chooseFromLocal")
                        chooseFromLocal()
                    } else if (mTimeZoneSelectList[index] == resetIcon) {
                        L.e(TAG, "deviceIcon setDev chooseFromLocal")
                        resetDevIcon()
                    }
                }

                override fun onCancelClick() {
                }
            })
    }

    /**
     * Same lookup as for groups: the PackConfig key wins over the resource default, and a null
     * context gives true.
     */
    private fun isSupportDevImageUpload(): Boolean {
        return mContext?.let {
            PackConfig.getBoolean("is_enable_device_icon_edit", it.resources.getBoolean(R.bool.is_enable_device_icon_edit))
        }?:true
    }
    //endregion

    fun chooseFromCamera() {
        // Below API 33, storage read access is required together with the camera. From API 33
        // (Android 13) only the camera permission is checked.
        mContext?.let {
            val permissions: Array<String>
            if (Build.VERSION.SDK_INT < 33) {
                permissions =
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
            } else {
                permissions = arrayOf<String>(Manifest.permission.CAMERA)
            }

            val hasPermission = ThingPermission.hasPermissions(it, *permissions)
            if (hasPermission) {
                openCamera()
            } else {
                // The grant result comes back through onRequestPermissionsResult, which calls this
                // method again to recheck before opening the camera.
                requestPermission(it as Activity, READ_EXTERNAL_CODE_OPEN_CAMAER, *permissions)
            }
        }

    }

    private fun openCamera() {
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The flag lets the camera app access the output URI.
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        var path = getPicFilename()
        if (TextUtils.isEmpty(path)) {
            return
        }
        val temp = File(path)
        // Any earlier photo at the fixed path is deleted first, so onActivityResult cannot pick up
        // a stale image.
        if (temp.exists()) {
            FileUtil.deleteFileSafely(temp)
        }
        // The directory has to exist before the camera app writes into it.
        mkHeadPicDirs()
        mContext?.let {
            openCameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                getCaptureImageOutputUri(it, temp)
            )
        }
        (mContext as Activity).startActivityForResult(openCameraIntent, CHOOSE_FROM_CAMERA)
    }

    /**
     * Returns true when the directory already exists. Otherwise it returns the result of mkdirs.
     */
    private fun mkHeadPicDirs(): Boolean {
        val tempPath = File(getPicPath())
        return if (!tempPath.exists()) {
            tempPath.mkdirs()
        } else true
    }

    private fun getCaptureImageOutputUri(context: Context, fileSave: File): Uri? {
        // Starts with a file URI and switches to a content URI from ThingUniFileProvider whenever
        // the context has an external cache directory.
        var imgUri = Uri.fromFile(fileSave)
        val getImage = context.externalCacheDir
        if (getImage != null) {
            imgUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, fileSave)
        }
        return imgUri
    }

    /**
     * Every capture uses the same file name "img" under getPicPath. Any exception yields an empty
     * string, and the callers then abort.
     */
    private fun getPicFilename(): String {
        var path = ""
        try {
            path = getPicPath() + "img"
        } catch (e: Exception) {
        }
        return path
    }

    private fun getPicPath(): String {
        // From API 24 the app's external Pictures directory is used, and before that StorageUtil's
        // external cache directory. Both paths end with the headpic subpath and a separator.
        return if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            mContext?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                ?.absolutePath + ThingGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator
        } else {
            StorageUtil.getExternalCacheDirectory(mContext, "")
                .toString() + ThingGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator
        }
    }

    fun chooseFromIconList() {
        val searchIntent = Intent(mContext, IconChooseActivity::class.java)
        // The preset list is passed so the picker shows the same icons. The choice returns as a
        // "url" extra under CHOOSE_FROM_CLOUD.
        searchIntent.putExtra("data_intent", productImageBeans as Serializable)
        (mContext as Activity).startActivityForResult(
            searchIntent,
            CHOOSE_FROM_CLOUD
        ) // 跳转前准备工作 - 从云选图
    }

    fun chooseFromLocal() {
        // The permission check happens only when SystemUtils.checkTargetVersion() is true.
        // Otherwise the crop screen opens straight away.
        if (SystemUtils.checkTargetVersion()) {
            if (mContext == null) {
                return
            }
            val hasPermission = ThingPermission.hasPermissions(
                mContext!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (hasPermission) {
                //图库选中
                PanelLogRecorder.getInstance().handleLog(7, null)
                cropImage(null) // 打开图库
            } else {
                requestPermission(
                    mContext as Activity,
                    READ_EXTERNAL_CODE_CROP_IMAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        } else {
            cropImage(null) // 打开图库
        }
    }

    private fun resetDevIcon() {
        // Confirmation is asked only when there are no presets and device upload is disabled. In
        // every other case the reset starts immediately.
        if (insertDefaultIcon || isSupportDevImageUpload()) {
            resetIcon()
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null,
                mContext?.getString(R.string.thing_reset_icon_content),
                object : ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        resetIcon()
                    }

                    override fun onCancelClick() {}
                })
        }
    }

    fun resetIcon() {
        ProgressUtils.showLoadingViewFullPage(mContext)
        // Works only in device mode, because the device interactor is dereferenced with !!.
        mModifyDevInfoInteractor!!.resetDefaultIcon(mDevId, object :
            IThingDataCallback<String> {
            override fun onSuccess(result: String?) {
                ProgressUtils.hideLoadingViewFullPage()
                // The server reply becomes the new icon URL, and the flag is set back to default,
                // which removes the reset option next time.
                currentUrl = result
                this@DevEditViewModel.isDefaultIcon = true
                showSelectedChangeIcon()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ProgressUtils.hideLoadingViewFullPage()
                L.d(TAG, "error:$errorMsg")
                com.calverex.smart.network.error.api.NetworkErrorHandler.showErrorTip(
                    mContext,
                    errorCode,
                    errorMsg
                )

            }
        })
    }

    private fun requestPermission(
        activity: Activity?,
        requestCode: Int,
        vararg permission: String
    ) {
        if (activity == null) return
        // onGranted and onDenied are left empty. Only the raw result is relayed to the Activity,
        // which is expected to pass it back to onRequestPermissionsResult here.
        val uiListener = object : PermissionUIListener {
            override fun onGranted(permission: List<String?>?, isSpecialPermission: Boolean) {
            }

            override fun onDenied(deniedList: List<String?>?) {
            }

            override fun onPermissionOriginResult(
                permissions: Array<String>,
                grantResults: IntArray
            ) {
                //将结果返回原生层面
                setResult2Activity(activity, requestCode, permissions, grantResults)
            }
        }
        val permissionUI = ThingPermissionUI.Builder(activity)
            .addPermissions(*permission)
            .setListener(uiListener)
            .create()
        permissionUI.showPermissionUI()
    }

    private fun setResult2Activity(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The Activity's own handler is called directly, so the result follows the same route as a
        // platform permission result.
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun isHideDevIconItem(): Boolean {
        L.e(
            TAG,
            "isHideDevIconItem : isSupportDevImageUpload: " + isSupportDevImageUpload() +
                    "isDefaultIcon: " + isDefaultIcon + " insertDefaultIcon: " + insertDefaultIcon
        )
        // Hidden only for a device when upload is disabled, the icon is default and there are no
        // presets. Example: upload off, default icon, one preset gives false, so the row is shown.
        return (!mIsGroup && !isSupportDevImageUpload() && isDefaultIcon)
                && !insertDefaultIcon
    }

    fun removeDeviceFromRoom(roomId: Long, devId: String?, roomName: String?) {
        val mHomeService = PluginManager.service(
            IThingHomePlugin::class.java
        ) ?: return
        // When the home plugin is missing the method returns silently, and the room instance may
        // also be null, in which case nothing is sent.
        val room = mHomeService.newRoomInstance(roomId)
        room?.let {
            it.removeDevice(devId, object : IResultCallback {
                override fun onError(code: String, error: String) {
                    NetworkErrorHandler.showErrorTip(mContext, code, error)
                }

                // On success the room and homepage data are refreshed, listeners are told the
                // device moved (group id 0), and the roomId and roomName passed in are posted to
                // the LiveData.
                override fun onSuccess() {
                    updateDataOnFamily()
                    sendEvent(0, devId, roomName)
                    currentRoomId.postValue(roomId)
                    currentRoomName.postValue(roomName)

                }
            })
        }
    }

    /**
     * 发送事件
     */
    private fun updateDataOnFamily() {
        //通知更新数据
        mRoomBean = getRoomBean()
        // mRoomBean is re-read first, so it reflects the move before the homepage service is asked
        // to refresh.
        val service =
            MicroServiceManager.getInstance().findServiceByInterface<AbsHomepageService?>(
                AbsHomepageService::class.java.name
            ) as AbsHomepageService?
        service?.let {
            it.onFamilyDevsChanged()
        }
    }


    fun sendEvent(groupId: Long, devId: String?, roomName: String?) {
        // The change is announced on three channels: the homepage service, the event bus and
        // AbsDevBaseInfoService. A stat event with the current home id follows. Device moves pass
        // group id 0, and group moves pass a null devId.
        val service =
            MicroServiceManager.getInstance().findServiceByInterface<AbsHomepageService?>(
                AbsHomepageService::class.java.name
            ) as AbsHomepageService?

        service?.let {
            it.onRoomRelationChanged()
        }

        //设备切换房间，发送事件给家庭主页面tab
        ThingSdk.getEventBus().post(PositionChangedModel(devId, roomName, groupId))
        var service1 = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevBaseInfoService>(AbsDevBaseInfoService::class.java.name)
        service1?.notifyPositionChanged(PositionChangedModel(devId, roomName, groupId))

        val param = HashMap<String, String>()
        val homeId = relationService?.getCurrentGid() ?: 0L
        param["homeId"] = homeId.toString()
        statService?.event("thing_88tswb3g8oqoeocik5w4wbx2bsgrtw47", param)
    }

    //设备
    fun setDeviceToRoom(roomId: Long, devId: String?, roomName: String?) {
        // A registered custom service takes over the move. Otherwise the home plugin's room
        // instance adds the device, and the success handling is the same in both cases.
        val customService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsDevEditCustomService>(
                AbsDevEditCustomService::class.java.name
            ) as AbsDevEditCustomService?
        if (customService != null) {
            customService.setDeviceToRoom(
                roomId,
                devId,
                object : IResultCallback {
                    override fun onError(code: String, error: String) {
                        NetworkErrorHandler.showErrorTip(mContext, code, error)
                    }

                    override fun onSuccess() {
                        updateDataOnFamily()
                        sendEvent(0, devId, roomName)
                        currentRoomId.postValue(roomId)
                        currentRoomName.postValue(roomName)

                    }
                })
        } else {
            val mHomeService = PluginManager.service(
                IThingHomePlugin::class.java
            ) ?: return
            val room = mHomeService.newRoomInstance(roomId)
            room?.let {
                it.addDevice(devId, object : IResultCallback {
                    override fun onError(code: String, error: String) {
                        NetworkErrorHandler.showErrorTip(mContext, code, error)
                    }

                    override fun onSuccess() {
                        updateDataOnFamily()
                        sendEvent(0, devId, roomName)
                        currentRoomId.postValue(roomId)
                        currentRoomName.postValue(roomName)

                    }
                })
            }
        }
    }

    /**
     * 群组
     */
    fun removeGroupFromRoom(roomId: Long, groupId: Long, roomName: String?) {
        // Mirrors removeDeviceFromRoom for a group, with the group id in the event instead of a
        // device id.
        val mHomeService = PluginManager.service(
            IThingHomePlugin::class.java
        ) ?: return
        val room = mHomeService.newRoomInstance(roomId)
        room?.let {
            it.removeGroup(groupId, object : IResultCallback {
                override fun onError(code: String, error: String) {
                    NetworkErrorHandler.showErrorTip(mContext, code, error)
                }

                override fun onSuccess() {
                    updateDataOnFamily()
                    sendEvent(groupId, null, roomName)
                    currentRoomId.postValue(roomId)
                    currentRoomName.postValue(roomName)

                }
            })
        }
    }

    fun setGroupToRoom(roomId: Long, groupId: Long, roomName: String?) {
        // Like setDeviceToRoom: a custom service first, otherwise the room instance adds the
        // group.
        val customService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsDevEditCustomService?>(
                AbsDevEditCustomService::class.java.getName()
            ) as AbsDevEditCustomService?
        if (customService != null) {
            customService.setGroupToRoom(roomId, groupId, object : IResultCallback {
                override fun onError(code: String, error: String) {
                    NetworkErrorHandler.showErrorTip(mContext, code, error)
                }

                override fun onSuccess() {
                    updateDataOnFamily()
                    sendEvent(groupId, null, roomName)
                    currentRoomId.postValue(roomId)
                    currentRoomName.postValue(roomName)

                }
            })
        } else {
            val mHomeService = PluginManager.service(
                IThingHomePlugin::class.java
            ) ?: return
            val room = mHomeService.newRoomInstance(roomId)
            room?.let {
                it.addGroup(groupId, object : IResultCallback {
                    override fun onError(code: String, error: String) {
                        NetworkErrorHandler.showErrorTip(mContext, code, error)
                    }

                    override fun onSuccess() {
                        updateDataOnFamily()
                        sendEvent(groupId, null, roomName)
                        currentRoomId.postValue(roomId)
                        currentRoomName.postValue(roomName)

                    }
                })
            }

        }
    }

    /**
     * Read each time showSelectedChangeIcon runs with the counter at 2 and the flag still true. A
     * value set later takes effect only on the next such call.
     */
    fun setDefaultIconUrl(url: String) {
        this.defaultIconUrl = url
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // grantResults are not inspected. The retried method rechecks the permission and either
        // proceeds or shows the permission UI again.
        if (requestCode == READ_EXTERNAL_CODE_OPEN_CAMAER) {
            chooseFromCamera()
        } else if (requestCode == READ_EXTERNAL_CODE_CROP_IMAGE) {
            chooseFromLocal()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The device and group listener registrations are undone here.
        iThingDevice?.unRegisterDevListener()
        iThingGroup?.unRegisterGroupListener()
    }

}
