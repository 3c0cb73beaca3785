/*
 * Builds the "more" menu of a device or group panel as a list of IMenuBean entries and hands it to
 * a subclass as UI items. Subclasses call the get* builders with one shared list and an order
 * value for each entry. Each builder appends an entry only when its conditions hold, such as admin
 * rights, sharing, attribute bits, resource flags or an available service. Synchronous builders
 * only append; the asynchronous ones append inside a callback and then call handleDataList, which
 * sorts by order, keeps the list in mMenuList and pushes converted items to callbackData.
 * setBaseData has to run before the builders that read mDevId, mOtaStatus or position, and
 * onDestroy releases the API model and business objects.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.panel.base.bean.ThirdControlBean
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.InstructionBean
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.bean.RecommendGoodsBean
import com.calverex.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.calverex.smart.panel.usecase.panelmore.model.ShortcutModel
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService
import com.calverex.smart.panel.usecase.panelmore.utils.DataTransferUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sim.api.AbsIotCardFlowService
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.stencil.utils.PreferencesUtil

/**
 * The constructor's ctx is kept as mContext and is used for every string and resource lookup, so
 * each entry's title is resolved once, when the entry is built.
 */
abstract class BasePanelMoreSource(ctx: Context) : IPanelMoreSource {

    /**
     * Created in init, but every asynchronous query is reached through a safe call, so a null
     * model skips the query and adds no entry.
     */
    protected var mPanelMoreApiModel: PanelMoreApiModel? = null
    private var TAG: String = BasePanelMoreSource::class.java.simpleName
    /**
     * Starts false and is overwritten first by getBaseInfo in init and then by setBaseData. It
     * gates OTA, sharing, group creation, linkage, multi-control, location access, network info
     * and the non-shared remove entry.
     */
    protected var isAdmin = false
    /**
     * Empty until setBaseData runs; getControlShow returns early on an empty id, and the offline
     * queries are sent for this id.
     */
    protected var mDevId = ""
    /**
     * Read only by the header builder, and only when home management is supported.
     */
    protected var position: String? = ""
    private val panelMoreBusiness: PanelMoreBusiness = PanelMoreBusiness()
    protected var mPanelName: String? = ""
    protected var isThirdControlSupport = true
    /**
     * Defaults to -1, which matches neither 1 (new version) nor 2 (upgrading), so getOTA shows the
     * "no update" subtitle until setBaseData supplies a real status.
     */
    protected var mOtaStatus: Int = -1
    /**
     * Minimum gateway cadv version compared in getCreateGroup for Zigbee sub-devices; it is open
     * so a subclass can override it.
     */
    open val VERSION_1_0_2 = "1.0.2"
    /**
     * Holds the list from the latest handleDataList call. The offline and third-control helpers
     * change it in place, so it has to point at the live list for their updates to be shown.
     */
    protected var mMenuList: ArrayList<IMenuBean> = ArrayList()
    protected var mContext: Context = ctx

    /**
     * getBaseInfo is open and runs from the constructor, so an override executes before the
     * subclass's own property initializers.
     */
    init {
        mPanelMoreApiModel = PanelMoreApiModel()
        getBaseInfo()
    }

    /**
     * Receives the converted UI items. It is called by handleDataList after each sort and by
     * updateOfflineItem after an item is removed.
     */
    protected abstract fun callbackData(data: List<IUIItemBean>)

    //-----------------------------------回调参数赋值---------------------------------------------/
    override fun setBaseData(devId: String, panelName: String?, panelPosition: String?, otaStatus: Int) {
        // Stores the panel arguments that later builders read. The admin flag is then recomputed
        // for this devId, replacing the value set during construction.
        position = panelPosition
        mPanelName = panelName
        mDevId = devId
        mOtaStatus = otaStatus
        // If PanelMoreUseCaseService is not registered, the let block is skipped and isAdmin keeps
        // the value from getBaseInfo.
        var panelMoreUseCaseService= MicroContext.findServiceByInterface(PanelMoreUseCaseService::class.java.name) as PanelMoreUseCaseService?
        panelMoreUseCaseService?.let {
            isAdmin = it.isAdmin(devId)
        }
    }

    //-----------------------------------未设备相关信息赋值---------------------------------------/


    open fun getBaseInfo() {
        // When AbsDevBaseInfoService is not registered, isAdmin stays false.
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevBaseInfoService?>(AbsDevBaseInfoService::class.java.name) as AbsDevBaseInfoService?
        service?.let {
            isAdmin = it.isAdmin
        }
    }

    open fun getBaseInfo(
        menuBeanList: MutableList<IMenuBean>,
        mIconUrl: String?,
        mName: String?,
    ) {
        // The header can only be clicked by admins: true gives "1", false gives "0".
        val clickable: String = when (isAdmin) {
            true -> {
                "1"
            }
            else -> {
                "0"
            }
        }
        val bean = IMenuBean()
        // The map may hold null values when no icon URL or name is passed.
        val extra: HashMap<String, String?> = hashMapOf("iconUrl" to mIconUrl, "devName" to mName)
        // devPosition goes into the header data only when home management is supported; otherwise
        // the stored position is not used here.
        if (FamilyConfigUtil.isSupportHomeManager()){
            extra["devPosition"] = position
        }
        bean.data = extra
        bean.click = clickable
        // The order constant decides where the header lands after sortMenu.
        bean.order = PanelMoreConfigTag.TYPE_DEVICE_IMG
        // The target is the action resource id turned into a string, the same convention every
        // entry below follows.
        bean.target = R.id.action_show_dev_img.toString()
        bean.tag = PanelMoreConfigTag.TAG_HEADER
        menuBeanList.add(bean)
    }

    open fun getDeviceInfo(devId: String?): DeviceBean? {
        // Reads from the in-memory device cache; the nullable devId is passed straight to the
        // cache.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId)
    }

    /**
     * The id is parsed as a Long. A non-numeric id such as "abc" throws, is logged as "not a
     * group", and null is returned, while "12345" is looked up in the group cache.
     */
    open fun getGroupInfo(devId: String): GroupBean? {
        var mGroupBean: GroupBean? = null
        try {
            mGroupBean = BusinessInjectManager.getInstance().getDeviceCoreCache()
                    .getGroupBean(devId.toLong())
        } catch (e: Exception) {
            L.d(TAG, "not a group")
        } finally {
            // Returning from finally yields the group bean, or null when parsing or the lookup
            // threw.
            return mGroupBean
        }
    }

    //-----------------------------------组装数据源---------------------------------------------------/


    open fun getSectionOther(menuBeanList: MutableList<IMenuBean>, order: Float) {
        // Adds a non-clickable subheading at the given order that titles the "other" section.
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.thing_device_detail_section_other),
            order,
            PanelMoreConfigTag.TAG_OTHER_SECTION
        )
    }


    /**
     * Asynchronous: the instruction entry appears only if the query succeeds, and then the whole
     * list is sorted and published again.
     */
    open fun getProductInstruction(
        menuBeanList: ArrayList<IMenuBean>,
        pid: String,
        order: Float
    ) {
        panelMoreBusiness.queryShowInstruction(
            pid
            , object : Business.ResultListener<InstructionBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: InstructionBean?,
                    apiName: String?
                ) {
                    // Failures are only logged, with the error code used as the log tag; the list
                    // is not changed.
                    L.d(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: InstructionBean?,
                    apiName: String?
                ) {
                    bizResult?.let {
                        // All three must hold: visible, url not null and url not empty. An entry
                        // with an empty url adds nothing and triggers no callback.
                        if (it.isVisible && it.url != null && (it.url?.isNotEmpty() == true)) {
                            // The callback changes the caller's list after the synchronous
                            // builders have already returned, which is why handleDataList runs
                            // right after.
                            menuBeanList.add(
                                IMenuBean(
                                    "${mContext.getString(R.string.thing_device_detail_product_instruction)}",
                                    "1",
                                    "${R.id.action_goto_web}",
                                    order,
                                    PanelMoreConfigTag.TAG_PRODUCT_INSTRUCTION,
                                    it.url ?: ""
                                )
                            )
                            handleDataList(menuBeanList)
                        }
                    }

                }
            })
    }


    /**
     * Added on every call, with no admin or sharing check.
     */
    open fun getFeedBack(menuBeanList: MutableList<IMenuBean>, order: Float) {
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.help_and_feedback),
                "1", R.id.action_feedback.toString(),
                order,
                PanelMoreConfigTag.TAG_FEEDBACK
            )

        )
    }


    open fun getNetworkCheck(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        // Devices shared with the user never get this entry.
        if (isSharedDevice(mDeviceBean)) return
        // Checks bit 10 of baseAttribute. For example, 1024 and 1024 gives 1024, which is
        // non-zero, so the entry is added; 512 and 1024 gives 0, so it is skipped.
        if (mDeviceBean.baseAttribute and (1L shl 10) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    "${mContext.getString(R.string.thing_device_network_status_init)}",
                    "${mContext.getString(R.string.thing_device_network_check_immediately)}",
                    "1",
                    R.id.action_dev_network_check.toString(),
                    order,
                    PanelMoreConfigTag.TAG_NETWORK_CHECK
                )
            )
        }
    }


    open fun getAccessoriesManager(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        // A null or empty meta map adds nothing.
        if (mDeviceBean.meta != null && !mDeviceBean.meta!!.isEmpty()) {
            var isSupportAssistActive = false
            // Only real Boolean values count; a String "true" under this key leaves the flag
            // false.
            if (mDeviceBean.meta?.get("supportAssistActive") is Boolean) {
                isSupportAssistActive = (mDeviceBean.meta?.get("supportAssistActive") as Boolean)
            }
            var isEnableFitting = false
            if (mDeviceBean.meta?.get("enableFittings") is Boolean) {
                isEnableFitting = (mDeviceBean.meta?.get("enableFittings") as Boolean)
            }
            // Either flag alone is enough to show the accessories entry.
            if (isSupportAssistActive || isEnableFitting) {
                menuBeanList.add(
                    IMenuBean(
                        "${mContext.getString(R.string.panel_accessories_manager)}",
                        "1", R.id.action_accessories_manager.toString(),
                        order,
                        PanelMoreConfigTag.TAG_ACCESSORIES_MANAGER
                    )
                )
            }
        }
    }

    /**
     * Needs admin rights, a device that is not shared, and a non-null, non-empty otaUpgradeModes.
     */
    open fun getOTA(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) return
        if (isSharedDevice(mDeviceBean)) return
        // The elvis return ends the method when otaUpgradeModes is null.
        mDeviceBean.otaUpgradeModes ?: return
        if (mDeviceBean.otaUpgradeModes.isNotEmpty()) {
            // mOtaStatus 1 gives an empty subtitle with the last flag true, 2 gives an empty
            // subtitle with the flag false, and any other value such as -1 shows the "no update"
            // text with the flag false.
            menuBeanList.add(
                IMenuBean(
                    "${mContext.getString(R.string.check_firmware_update)}",
                    if (otaUpgrading() || otaHasNewVersion()) "" else mContext.getString(R.string.firmware_no_update_title),
                    "1",
                    "${R.id.action_check_update}",
                    order,
                    PanelMoreConfigTag.TAG_OTA,
                    otaHasNewVersion()
                )
            )
        }
    }

    /**
     * 固件正在升级
     */
    private fun otaUpgrading() = mOtaStatus == 2
    /**
     * 固件有新版本
     */
    private fun otaHasNewVersion() = mOtaStatus == 1

    /**
     * Needs admin rights, a device that is not shared, and a device that isOnline reports as
     * online.
     */
    open fun getSupportConnectCloudActivation(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (!isAdmin) return
        if (isSharedDevice(mDeviceBean)) return
        if (!isOnline(mDeviceBean)) return
        var isSupportConnectCloudActivation = false
        // When ext_module_in exists, the comparison is equality on Any, so only an Int 0 matches;
        // a Long 0 or a String "0" counts as unsupported.
        val extModuleIn = mDeviceBean.meta?.get("ext_module_in")
        if (null != extModuleIn) {
            isSupportConnectCloudActivation = ( 0 ==extModuleIn )
        } else {
            // Without ext_module_in, support depends only on wifiEnableState being 1.
            isSupportConnectCloudActivation = (1==  mDeviceBean.wifiEnableState)
        }
        if (isSupportConnectCloudActivation) {
            menuBeanList.add(
                IMenuBean(
                    "${mContext.getString(R.string.thing_device_connect_cloud_activation)}",
                    "${mContext.getString(R.string.thing_device_connect_cloud_activation_tip)}",
                    "1",
                    R.id.action_connect_cloud_activation.toString(),
                    order,
                    PanelMoreConfigTag.TAG_CONNECT_CLOUD_ACTIVATION,
                    false
                )
            )
        }
    }

    /**
     * Bluetooth, BLE mesh and beacon devices without Wi-Fi in their product always count as
     * online. With Wi-Fi, mesh-Wi-Fi devices use the cloud online state and the rest use
     * getIsOnline. All other devices use getIsOnline.
     */
    private fun isOnline(data: DeviceBean): Boolean {
        if (data.isBluetooth || data.isBleMesh || data.isBeacon) {
            return if (data.productBean.hasWifi()) {
                if (data.isBlueMeshWifi) data.isCloudOnline else data.getIsOnline()
            } else {
                true
            }
        }
        return data.getIsOnline()
    }


    /**
     * Asynchronous: shows the infrared remote-control display toggle only after the server
     * confirms support.
     */
    open fun getControlShow(
        menuBeanList: ArrayList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (isSharedDevice(mDeviceBean)) return
        // Stays 0 when the family service is missing, and that stops the method at the guard
        // below.
        var homeId: Long = 0
        val familyService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService?>(
                AbsFamilyService::class.java.name
            ) as AbsFamilyService?
        familyService?.let {
            homeId = familyService.getCurrentHomeId()
        }
        // A missing home or a mDevId that is still empty, because setBaseData has not run, stops
        // the method before any request is sent.
        if (homeId == 0L || TextUtils.isEmpty(mDevId)) return
        mPanelMoreApiModel?.checkSupportInfraredSubDev(
            mDevId,
            object : IThingResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    // A null or false result adds nothing.
                    result?.let { it ->
                        if (!it) return
                        val mDeviceService =
                            MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
                        mDeviceService ?: return
                        // The display setting is read for the homeId captured before the request
                        // and for mDevId.
                        val isOpen: Boolean = mDeviceService.getInfraredSubDevShownManager()
                            .getInfraredSubDevDisplaySettings(homeId, mDevId)
                        var subTitle = if (isOpen) {
                            mContext.getString(R.string.thing_device_detail_open)
                        } else {
                            mContext.getString(R.string.thing_device_detail_close)
                        }
                        menuBeanList.add(
                            IMenuBean(
                                mContext.getString(R.string.thing_device_detail_display_remote_control),
                                "${subTitle}",
                                "1",
                                "${R.id.action_show_control}",
                                order,
                                PanelMoreConfigTag.TAG_SHOW_CONTROL,
                                false
                            )
                        )
                        handleDataList(menuBeanList)
                    }
                }

                // Errors are ignored: the list is not changed and nothing is published.
                override fun onError(errorCode: String?, errorMessage: String?) {

                }

            })
    }


    /**
     * Shown for every device that is not shared.
     */
    open fun getDevInfo(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (isSharedDevice(mDeviceBean)) return
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.thing_equipment_information),
                "1", R.id.action_dev_info.toString(),
                order,
                PanelMoreConfigTag.TAG_DEV_INFO
            )
        )
    }


    /**
     * Added only for shared devices when home management is supported. devFrom becomes the
     * subtitle, and click "0" makes the entry not clickable.
     */
    open fun getDevFrom(
        menuBeanList: MutableList<IMenuBean>,
        devFrom: String?,
        isShare: Boolean,
        order: Float
    ) {
        if (!isShare) return
        if (!FamilyConfigUtil.isSupportHomeManager()) return
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.thing_share_beshared),
                devFrom,
                "0", R.id.action_dev_from.toString(),
                order,
                PanelMoreConfigTag.TAG_DEV_FROM
            )
        )
    }

    /**
     * Needs a device that is not shared, a registered AbsIotCardFlowService, and recharge support
     * for mDevId rather than for the bean's own id.
     */
    open fun getIotCardSupport(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isSharedDevice(mDeviceBean)) return
        val service =
            MicroContext.findServiceByInterface<AbsIotCardFlowService>(AbsIotCardFlowService::class.java.name) as AbsIotCardFlowService?
        service ?: return
        val iotCardLogic = service.obtainLogic(mContext)
        if (!iotCardLogic.supportDataRecharge(mDevId)) return
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.thing_device_detail_iot_card_recharge),
                "1", R.id.action_cellular_manage.toString(),
                order,
                PanelMoreConfigTag.TAG_CELLULAR_MANAGE
            )
        )
    }


    open fun getSceneSupport(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        // A resource boolean turns scenes on or off for the whole app build.
        val isSceneSupport: Boolean = mContext.resources.getBoolean(R.bool.is_scene_support)
        if (!isSceneSupport) return
        // Mesh-Wi-Fi, 433-Wi-Fi, Zigbee-Wi-Fi and infrared-Wi-Fi devices never get the scene
        // entry.
        if (mDeviceBean.isBleMeshWifi || mDeviceBean.is433Wifi || mDeviceBean.isZigBeeWifi || mDeviceBean.isInfraredWifi) return
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.thing_scene_and_automation),
                "1", R.id.action_smart_and_auto.toString(),
                order,
                PanelMoreConfigTag.TAG_SCENE_AUTO
            )
        )
    }

    /**
     * Accepts a null bean and returns at once. The entry needs bit 36 of attribute; the 1L shift
     * keeps this a Long, so 2^36 and 1L shl 36 is non-zero.
     */
    open fun getDevSync(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean?,
        order: Float
    ) {
        mDeviceBean ?: return
        if (mDeviceBean.attribute and (1L shl 36) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_sync_control_item),
                    "1", R.id.action_sync_control.toString(),
                    order,
                    PanelMoreConfigTag.TAG_SYNC_CONTROL
                )
            )
        }
    }

    /**
     * Needs a current home, a non-empty devId and a registered shortcut service, then asks the
     * shortcut plugin whether this device can be pinned.
     */
    open fun addToDeskTop(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {
        var homeId: Long = 0
        val familyService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService?>(
                AbsFamilyService::class.java.name
            ) as AbsFamilyService?
        familyService?.let {
            homeId = familyService.getCurrentHomeId()
        }
        if (homeId == 0L || TextUtils.isEmpty(devId)) return
        val service =
            MicroContext.getServiceManager().findServiceByInterface<AbsShortcutService?>(
                AbsShortcutService::class.java.name
            ) as AbsShortcutService?
        service ?: return
        // The plugin comes from the service factory with mContext and 1, cast to a device shortcut
        // plugin.
        val plugin = service.factory(
            mContext,
            1
        ) as IDeviceShortcutPlugin?
        val model: DeviceModel = ShortcutModel(mContext, devId, homeId)
        if (plugin!!.canPinShortcut(
                mContext,
                model
            )
        ) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.panel_add_shortcut),
                    "1",
                    R.id.action_add_shortcut.toString(),
                    order,
                    PanelMoreConfigTag.TAG_ADD_TO_DESKTOP
                )
            )
        }
    }

    /**
     * Needs admin rights and a device that is not shared; there are no further checks.
     */
    open fun getDevShare(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (!isAdmin) return
        if (isSharedDevice(mDeviceBean)) return
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.menu_title_share),
                "1", R.id.action_share.toString(),
                order,
                PanelMoreConfigTag.TAG_SHARE
            )
        )
    }




    /**
     * Needs admin rights, group support and a device that is not shared. Non-Zigbee devices are
     * added directly, while Zigbee sub-devices also need their gateway version to qualify.
     */
    protected fun getCreateGroup(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        if (!isAdmin || !mDeviceBean.isSupportGroup) return
        if (isSharedDevice(mDeviceBean)) return
        // A SIG mesh sub-device is BLE mesh without being a mesh-Wi-Fi device.
        val isSigMeshSub = mDeviceBean.isBleMesh && !mDeviceBean.isBleMeshWifi
        val isBeacon = mDeviceBean.isBeacon
        // Virtual Zigbee sub-devices, virtual SIG mesh sub-devices and virtual beacons are
        // excluded before any entry is added.
        if (mDeviceBean.isVirtual && (mDeviceBean.isZigBeeSubDev || isSigMeshSub || isBeacon)) return
        if (!mDeviceBean.isZigBeeSubDev) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_create),
                    "1", R.id.action_add_group.toString(),
                    order,
                    PanelMoreConfigTag.TAG_GROUP_CREATE
                )
            )
        } else {
            // A Zigbee sub-device's gateway is found through meshId; a missing meshId or a gateway
            // missing from the cache adds nothing.
            if (mDeviceBean.meshId == null) return
            val mGwDeviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getDeviceBean(mDeviceBean.meshId)
                ?: return
            // The entry is added when compareVersion of the gateway's cadv against VERSION_1_0_2
            // returns zero or more.
            if (ThingUtil.compareVersion(
                    mGwDeviceBean.getCadv(),
                    VERSION_1_0_2
                ) >= 0
            ) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.group_create),
                        "1", R.id.action_add_group.toString(),
                        order,
                        PanelMoreConfigTag.TAG_GROUP_CREATE
                    )
                )
            }
        }
    }

    // 精确位置授权设置
    protected fun getLocationAccess(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean,
        order: Float
    ) {
        // Needs admin rights and a device that is not shared. The entry appears only if a
        // preference was stored for this device.
        if (!isAdmin) return
        if (isSharedDevice(mDeviceBean)) return
        // Reads the preference keyed by the fixed prefix plus the bean's devId. An empty result
        // only logs and adds nothing.
        val result: String = PreferencesUtil.getString("location-dimensionKey-" + mDeviceBean.devId)
        if (result.length > 0) {
            val subtitle: String
            // Only the exact string "true" means allowed. Any other non-empty value, such as
            // "false" or "TRUE", shows the not-allowed subtitle, and the entry is still added.
            val isAllowed: Boolean = "true" == result
            subtitle = if (isAllowed) mContext.getString(R.string.thing_location_auth_apply_allowed) else mContext.getString(R.string.thing_location_auth_apply_not_allowed)
            val item: IMenuBean =
                IMenuBean(
                    mContext.getString(R.string.thing_device_detail_location_auth_manage),
                    subtitle,
                    "1",
                    R.id.action_location_access.toString(),
                    order,
                    PanelMoreConfigTag.TAG_LOCATION_ACCESS,
                    isAllowed
                )
            menuBeanList.add(item)
        } else {
            L.d(TAG, "Current device not support precise location access settings.")
        }
    }


    /**
     * Needs admin rights, a group that is not shared, and group type 0. The title comes from the
     * SDK application context, not mContext.
     */
    open fun getGroupShare(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {
        if (!isAdmin) return
        if (isSharedDevice(groupBean)) return
        if (groupBean.type == 0) {
            menuBeanList.add(
                IMenuBean(
                    ThingSdk.getApplication().getString(R.string.thing_panel_share_group),
                    "1", R.id.action_share.toString(),
                    order,
                    PanelMoreConfigTag.TAG_SHARE
                )
            )
        }
    }


    /**
     * The group version of the scene entry checks only the resource flag, with none of the gateway
     * exclusions used for devices.
     */
    open fun getGroupSceneAuto(menuBeanList: MutableList<IMenuBean>, order: Float) {
        val isSceneNeed = mContext.resources.getBoolean(R.bool.is_scene_support)
        if (isSceneNeed) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_scene_and_automation),
                    "1", R.id.action_smart_and_auto.toString(),
                    order,
                    PanelMoreConfigTag.TAG_SCENE_AUTO
                )
            )
        }
    }

    /**
     * Needs admin rights, a device that is not shared, and bit 32 of attribute set.
     */
    open fun getMultiControl(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) return
        if (isSharedDevice(mDeviceBean)) return
        if (mDeviceBean.attribute and (1L shl 32) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_device_bind_multi_control_link),
                    "1", R.id.action_mutil_switch_link.toString(),
                    order,
                    PanelMoreConfigTag.TAG_MULTI_CONTROL
                )
            )
        }
    }

    /**
     * Needs admin rights and a device that is not shared. Infrared, Zigbee and 433 Wi-Fi devices
     * are excluded, and bit 29 of attribute must be set.
     */
    open fun getDevLink(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin) return
        if (isSharedDevice(mDeviceBean)) return
        if (mDeviceBean.isInfraredWifi) return
        if (mDeviceBean.isZigBeeWifi) return
        if (mDeviceBean.is433Wifi) return
        if (mDeviceBean.attribute and (1L shl 29) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.menu_title_link),
                    "1", R.id.action_link.toString(),
                    order,
                    PanelMoreConfigTag.TAG_DEV_LINK
                )
            )
        }
    }

    /**
     * The subtitle is the group's device count; a null deviceBeans list shows "0".
     */
    open fun getGroupDeviceManage(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {
        if (!isAdmin) return
        if (isSharedDevice(groupBean)) return
        val deviceSize: Int = groupBean.deviceBeans?.size ?: 0
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.group_edit_devices),
                "$deviceSize",
                "1", R.id.action_edit_group.toString(),
                order,
                PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV
            )
        )
    }

    /**
     * Adds a spacer with no title or target; value is kept as its data, for example 16 in
     * getSupportRecommendGoods.
     */
    open fun getEmptyArea(menuBeanList: MutableList<IMenuBean>, value: Int?, order: Float) {
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                order,
                PanelMoreConfigTag.TAG_EMPTY,
                value
            )
        )
    }

    /**
     * A shared device always gets the "remove share" entry, whatever isAdmin says. Otherwise only
     * admins get the "remove device" entry, and a non-admin owner gets none.
     */
    open fun getRemoveItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isSharedDevice(mDeviceBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_share_delete),
                    "1", R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.cancel_connect),
                    "1", R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_DEVICE
                )
            )
        }
    }

    /**
     * Group version: a shared group gets REMOVE_SHARE, and an admin gets REMOVE_GROUP with the
     * dismiss title.
     */
    open fun getRemoveItem(
        menuBeanList: ArrayList<IMenuBean>,
        mGroupBean: GroupBean,
        order: Float
    ) {
        if (isSharedDevice(mGroupBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.thing_share_delete),
                    "1", R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_dismiss),
                    "1", R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_GROUP
                )
            )
        }
    }


    /**
     * Needs a device bean and the logged-in user's phoneCode; a null anywhere in that chain
     * returns before the query.
     */
    open fun getSupportRecommendGoods(menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean?, order: Float) {
        deviceBean ?: return
        val userPlugin = PluginManager.service(IThingUserPlugin::class.java)
        val phoneCode = userPlugin?.userInstance?.user?.phoneCode ?: return
        mPanelMoreApiModel?.querySupportRecommendGoods(
            phoneCode,
            deviceBean.productId,
            object : IThingResultCallback<RecommendGoodsBean> {
                override fun onSuccess(result: RecommendGoodsBean?) {
                    result?.let {
                        // A null access returns at once. access false or an empty jumpUrl also
                        // adds nothing.
                        it.access ?: return
                        if (!it.access!! || TextUtils.isEmpty(it.jumpUrl)) return
                        // The spacer and the entry share the same order. Kotlin's sortBy is
                        // stable, so the spacer added first stays just above the entry after
                        // sorting.
                        menuBeanList.add(
                            IMenuBean(
                                "",
                                "0",
                                "",
                                order,
                                PanelMoreConfigTag.TAG_EMPTY,
                                16
                            )
                        )
                        // The whole RecommendGoodsBean becomes the entry's data, so the click
                        // handler can read jumpUrl from it.
                        menuBeanList.add(
                            IMenuBean(
                                mContext.getString(R.string.thing_device_detail_iot_card_tm),
                                "1", R.id.action_recommend_goods.toString(),
                                order,
                                PanelMoreConfigTag.TAG_RECOMMEND_PRODUCTS,
                                it
                            )
                        )
                        handleDataList(menuBeanList)
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {

                }
            })
    }

    /**
     * Asynchronous: a null or empty result leaves the list unchanged. Otherwise a subheading and a
     * data entry are added and the list is published again.
     */
    open fun getSupportThirdControlList(menuBeanList: ArrayList<IMenuBean>, devId: String, order: Float) {
        mPanelMoreApiModel?.updateThirdControl(devId, object : IThingResultCallback<List<ThirdControlBean>> {
                override fun onSuccess(result: List<ThirdControlBean>?) {
                    result ?: return
                    if (result.isEmpty()) return
                    addThirdControlData(menuBeanList, result, order)
                    handleDataList(menuBeanList)
                }

                override fun onError(errorCode: String, errorMessage: String) {

                }
            })
    }


    open fun getOfflineSupport(
        menuBeanList: MutableList<IMenuBean>, devId: String, order: Float
    ) {
        // Support is checked for the devId argument; the status query inside updateOfflineItem
        // uses mDevId.
        mPanelMoreApiModel?.getIsSupportOffLine(devId){
            updateOfflineItem(menuBeanList, it, order)
        }
    }


    /**
     * Returns when the feature is unsupported. Otherwise it fetches the current switch state
     * before building the entry.
     */
    protected fun updateOfflineItem(
        menuBeanList: MutableList<IMenuBean>,
        isSupport: Boolean,
        order: Float
    ) {
        if (!isSupport) return
        mPanelMoreApiModel?.getOffLineStatus(mDevId) {
                val item: IMenuBean = IMenuBean(
                    mContext.getString(R.string.thing_activator_off_line_warn),
                    "1",
                    "",
                    order,
                    PanelMoreConfigTag.TAG_OFFLINE_REMIND,
                    true
                )
                // true sets switchMode to 1 and false sets it to 0; this is the state the switch
                // shows.
                item.switchMode = if (it) 1 else 0
                // The subheading goes 0.1 before the switch, so it sorts right above it; for
                // example, order 30 gives the subheading 29.9. Both share the TAG_OFFLINE_REMIND
                // tag.
                addSubHeadingItem(
                    menuBeanList,
                    mContext.getString(R.string.thing_activator_dev_off_line_warn),
                    order - 0.1f,
                    PanelMoreConfigTag.TAG_OFFLINE_REMIND
                )
                menuBeanList.add(item)
                handleDataList(mMenuList)
        }
    }

    /**
     * Subheadings are not clickable, have no target and are marked SUBHEADING so the converter can
     * render them apart from normal entries.
     */
    protected fun addSubHeadingItem(
        menuBeanList: MutableList<IMenuBean>,
        title: String,
        order: Float,
        tag: String
    ) {
        val iMenuBean = IMenuBean(title, "0", "", order, tag)
        iMenuBean.menuTypeEnum = IMenuBean.MenuTypeEnum.SUBHEADING
        menuBeanList.add(iMenuBean)
    }

    /**
     * Sorts ascending by order in place; lists of size 0 or 1 are left alone. Because the sort is
     * stable, entries with equal order keep the order in which they were added.
     */
    open fun sortMenu(mMenuBeanList:ArrayList<IMenuBean>){
        if (mMenuBeanList.size > 1) {
            mMenuBeanList.sortBy {
                run {
                    it.order
                }
            }
        }
    }

    /**
     * 获取离线提醒开关的状态
     */
    open fun getOfflineItemStatus() {
        // Fetches the switch state for mDevId and sets switchMode on every TAG_OFFLINE_REMIND
        // entry in mMenuList, including the subheading that shares the tag. The list is then
        // sorted and published again.
        mPanelMoreApiModel?.getOffLineStatus(mDevId) { result ->
                mMenuList.iterator().let {
                    while (it.hasNext()) {
                        it.next().let { item ->
                            if (item.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND)) {
                                if (result){
                                    item.switchMode = 1
                                }else{
                                    item.switchMode = 0
                                }
                            }
                        }
                    }
                    handleDataList(mMenuList)
                }

        }
    }

    /**
     * Asynchronous: the migration entry is added for mDevId only when the server returns true;
     * errors are ignored.
     */
    open fun isSupportMigration(
        menuBeanList: ArrayList<IMenuBean>, order: Float
    ) {
        mPanelMoreApiModel?.checkSupportMigration(mDevId
         ,object :IThingResultCallback<Boolean>{
             override fun onSuccess(it: Boolean) {
                 if (!it) return
                 menuBeanList.add(
                     IMenuBean(
                         mContext.getString(R.string.thing_migration_toolbar_title),
                         "1",
                         "${R.id.action_migration}",
                         order,
                         PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE
                     )
                 )
                 handleDataList(menuBeanList)
             }

             override fun onError(errorCode: String?, errorMessage: String?) {
             }

         }
         )

    }

    /**
     * Virtual devices are skipped before any request. Only an isSupportEvaluate value of exactly 1
     * adds the entry.
     */
    open fun isSupportEvaluate(
        menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean, order: Float
    ) {
        if (deviceBean.isVirtual) return;
        mPanelMoreApiModel?.checkSupportEvaluate(deviceBean,object :IThingResultCallback<IsSupportEvaluateBean>{
            override fun onSuccess(result: IsSupportEvaluateBean?) {
                result?.let {
                    if (it.isSupportEvaluate == 1) {
                        menuBeanList.add(
                            IMenuBean(
                                mContext.getString(R.string.thing_device_detail_evaluation_entry_title),
                                "1", R.id.action_evaluate.toString(),
                                order,
                                PanelMoreConfigTag.TAG_DEVICE_EVALUATION
                            )
                        )
                        handleDataList(menuBeanList)
                    }
                }
            }
            override fun onError(errorCode: String?, errorMessage: String?) {

            }

        }
        )
    }


    /**
     * Needs admin rights and bit 12 of devAttribute. The pack config key "open_device_network"
     * overrides the resource default. When all hold, the list is published at once, synchronously.
     */
    open fun isSupportDeviceInfo(
        menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean, order: Float
    ) {
        if (!isAdmin) return
        val isSupportOpenNetwork: Long = deviceBean.devAttribute and (1L shl 12)
        if (isSupportOpenNetwork == 0L) return
        val isOpen = PackConfig.getBoolean(
            "open_device_network",
            MicroContext.getApplication().resources.getBoolean(R.bool.open_device_network)
        )
        if (isOpen) {
            menuBeanList.add(
                IMenuBean(
                    "${mContext.getString(R.string.thing_net_pool_set_device_net)}",
                    "1", "${R.id.action_device_net_info}",
                    order,
                    PanelMoreConfigTag.TAG_DEVICE_NET_INFO
                )
            )
            handleDataList(menuBeanList)
        }
    }


    /**
     * Walks the live mMenuList. When supported, each offline-reminder entry gets true as its data.
     * When not supported, each one is removed and callbackData fires once per removed entry.
     */
    protected fun updateOfflineItem(
        isSupport: Boolean
    ) {
        mMenuList.iterator( ).let {
            while (it.hasNext()) {
                it.next().let { item ->
                    when (true) {
                        item.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND) -> {
                            if (isSupport) {
                                item.data = isSupport
                                // Only entries whose order is not the offline-section constant
                                // start a getOfflineItemStatus query, one query per such entry.
                                if (item.order != PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND_SECTION){
                                    getOfflineItemStatus()
                                }
                            } else {
                                // Removing through the iterator keeps the iteration valid while
                                // the list shrinks.
                                it.remove()
                                callbackData(DataTransferUtil.menu2IUIItemBean(mMenuList))
                            }
                        }
                        else -> {}
                    }
                }
            }

        }
    }



    /**
     * Replaces the data of every TAG_THIRD_CONTROL entry in mMenuList, including the subheading
     * that shares that tag. Nothing is published here.
     */
    protected fun addThirdControlData(
        result: List<ThirdControlBean?>
    ){
        val iterator = mMenuList.iterator()
        while (iterator.hasNext()){
            iterator.next().let { item ->
                if (item.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL)){
                    item.data = result
                }
            }
        }
    }


    /**
     * Removes both third-control tags from mMenuList through the iterator; the caller has to
     * publish the shortened list.
     */
    protected fun removeThirdControlData(){
        val iterator = mMenuList.iterator()
        while (iterator.hasNext()){
            iterator.next().let { item ->
                if (item.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL)
                    || item.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL_SECTION)
                ){
                    iterator.remove()
                }
            }
        }
    }

    /**
     * The subheading sits 0.1 before the data entry. Both use the TAG_THIRD_CONTROL tag, which is
     * why the data-only updater above also touches the subheading.
     */
    protected fun addThirdControlData(
        menuBeanList: MutableList<IMenuBean>,
        result: List<ThirdControlBean?>,
        order: Float
    ) {
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.thing_device_detail_section_control),
            order - 0.1f,
            PanelMoreConfigTag.TAG_THIRD_CONTROL
        )
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                order,
                PanelMoreConfigTag.TAG_THIRD_CONTROL,
                result
            )
        )
    }


    /**
     * Sorts the caller's list in place and keeps that same list object as mMenuList, so later
     * in-place edits by the offline and third-control helpers act on what was published.
     */
    open fun handleDataList(menuBeanList: ArrayList<IMenuBean>) {
        sortMenu(menuBeanList)
        mMenuList = menuBeanList
        callbackData(DataTransferUtil.menu2IUIItemBean(menuBeanList))
    }

    /**
     * Builds a clickable web entry whose title, order and url come straight from the config bean.
     */
    open fun gotoWeb(menuBeanList: MutableList<IMenuBean>, panelMoreConfigBean: PanelMoreConfigBean){
        menuBeanList.add(
            IMenuBean(
                panelMoreConfigBean.title,
                "1",
                R.id.action_goto_web.toString(),
                panelMoreConfigBean.order,
                PanelMoreConfigTag.TAG_H5,
                panelMoreConfigBean.url
            )
        )
    }

    //--------------------------------------工具方法---------------------------------------------/
    open fun getIsAdmin(): Boolean {
        // Exposes the admin flag as it stands after construction and the latest setBaseData.
        return isAdmin
    }

    open fun isSharedDevice(mDeviceBean: DeviceBean): Boolean {
        return mDeviceBean.isShare
    }


    open fun isSharedDevice(mGroupBean: GroupBean): Boolean {
        return mGroupBean.isShare
    }

    /**
     * Checks bit 12 of the product attribute; a null productBean counts as not low-power.
     */
    private fun isLowPowerDevice(data: DeviceBean): Boolean {
        val productBean = data.productBean
        return if (productBean != null) {
            val attribute: Long = data.productBean.getAttribute();
            attribute and (1L shl 12) != 0L
        } else {
            false
        }
    }

    /**
     * Releases both request owners; callbacks from requests still pending may otherwise keep
     * changing their lists.
     */
    open fun onDestroy(){
        mPanelMoreApiModel?.onDestroy()
        panelMoreBusiness.onDestroy()
    }

}
