/*
 * Builds the device or group "more" panel menu from an asset JSON config. At construction the
 * config list is read, either from an asset file named by an optional PanelMoreConfigListService
 * or from a default asset, and each entry gets a float order matching its position. getMenuList
 * stores the result callback and runs loadCloudConfig. That method decides between group and
 * device, trims config entries that do not apply, and walks the rest to fill one shared menu list.
 * Entries without a built-in handler go to a web item or a menu service, whose async replies
 * append to that same list and republish it through handleDataList.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreConfigListService
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreMenuService
import com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager.PanelItemManager
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

/**
 * Open so subclasses can replace the config reading or the device and group list builders.
 * mJsonConfigList and callback are shared, mutable state across all of these methods.
 */
open class PanelMoreCloudSource(ctx: Context) : BasePanelMoreSource(ctx) {

    /**
     * Log tag used for parse failures and for missing device or group beans.
     */
    private val TAG = "PanelMoreCloudSource"
    /**
     * Default asset file name. It is used when no config service is registered or when the service
     * returns a null or empty name.
     */
    private val JSON_FILE = "configList.json"
    /**
     * Key inside the root JSON object whose value holds the array of config entries.
     */
    private val JSON_LOCATION = "deviceDetail"
    /**
     * Null until getMenuList runs, and replaced on every getMenuList call.
     */
    protected var callback: IThingResultCallback<List<IUIItemBean>>? = null
    /**
     * Starts as an empty list; only readJsonConfig appends to it and only the remove methods
     * shrink it. The builders use !!, so it must stay non-null once loading starts, while
     * readJsonConfig's ?. would silently skip adds if it were null.
     */
    protected var mJsonConfigList: ArrayList<PanelMoreConfigBean>? = arrayListOf()

    /**
     * Placed after the property initializers because Kotlin runs them in declaration order, so
     * mJsonConfigList already exists when readJsonConfig appends to it. Because readJsonConfig is
     * open, an override runs here before the subclass's own properties are initialized.
     */
    init {
        readJsonConfig()
    }

    /**
     * Appends rather than replaces, so calling it again adds a second copy of every entry. Any
     * exception from opening or parsing is caught and logged, leaving the list with whatever was
     * added before the failure.
     */
    open fun readJsonConfig() {
        // The service lookup result is cast to a nullable type, so a missing service takes the ?:
        // run branch below instead of throwing.
        try {
            (MicroServiceManager.getInstance()
                .findServiceByInterface(PanelMoreConfigListService::class.java.getName()) as PanelMoreConfigListService?)?.let {
                // The service getter is called twice, once for the empty check and once for the
                // value.
                val jsonConfig = if (it.getConfigListJson().isNullOrEmpty()) {
                    JSON_FILE
                } else {
                    it.getConfigListJson()
                }
                // The name is treated as an asset path; use closes the stream even when parsing
                // throws.
                mContext.assets.open(jsonConfig).use { stream ->
                    val reader = JSONReader(InputStreamReader(stream, "utf-8"))
                    // The whole asset is read as one string and parsed twice: first as an object,
                    // then the deviceDetail value as a list of PanelMoreConfigBean.
                    val json = reader.readString()
                    val jsonObject = JSONObject.parseObject(json)
                    val detailStr = jsonObject.getString(JSON_LOCATION)
                    val list =
                        JSON.parseArray<PanelMoreConfigBean>(detailStr, PanelMoreConfigBean::class.java)
                    // Orders come from position in the JSON array: three entries get 0f, 1f and
                    // 2f, which the builders pass on to each menu item.
                    var i = 0f
                    list.forEach {
                        it.order = i
                        i += 1
                        mJsonConfigList?.add(it)
                    }
                }
            } ?: run {
                // Same parsing as above on the default asset, reached only when no
                // PanelMoreConfigListService is registered.
                mContext.assets.open(JSON_FILE).use { stream ->
                    val reader = JSONReader(InputStreamReader(stream, "utf-8"))
                    val json = reader.readString()
                    val jsonObject = JSONObject.parseObject(json)
                    val detailStr = jsonObject.getString(JSON_LOCATION)
                    val list =
                        JSON.parseArray<PanelMoreConfigBean>(detailStr, PanelMoreConfigBean::class.java)
                    var i = 0f
                    list.forEach {
                        it.order = i
                        i += 1
                        mJsonConfigList?.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            // Only a generic message is logged; the stack trace goes to standard error.
            e.printStackTrace()
            L.e(TAG, "parse json error")
        }
    }

    /**
     * Builds the menu once for mDevId and must run after readJsonConfig. The removals permanently
     * shrink mJsonConfigList, so a later call works on the already trimmed list.
     */
    protected fun loadCloudConfig() {
        val mMenuBeanList = arrayListOf<IMenuBean>()
        // Both lookups run up front. When the id resolves to both a group and a device, the group
        // branch wins because it is checked first.
        val mGroupBean = getGroupInfo(mDevId)
        val mDeviceBean = getDeviceInfo(mDevId)
        when {
            mGroupBean != null -> {
                /**
                 * 去掉与设备相关的功能项
                 */
                removeDevConfig()
                // Removal happens before the walk, so device-only tags never reach the group
                // builder's else branch, where they would be treated as web or service items.
                getCloudGroupList(mMenuBeanList, mGroupBean)
            }

            mDeviceBean != null -> {
                /**
                 * 去掉群组设备管理项
                 */
                removeGroupConfig()
                // Only the group device management entry is dropped. The remaining orders keep
                // their gaps, for example 0f, 1f, 3f after removing the entry at 2f.
                getCloudDevList(mMenuBeanList)
            }

            else -> {
                L.e(TAG, "devicebean is null")
            }
        }
        // Called even when neither bean exists, in which case the list is empty. The same list
        // object is later extended by async service replies.
        handleDataList(mMenuBeanList)
    }

    /**
     * Copies the matches first, then removeAll drops every entry equal to one of them, so
     * duplicate entries of that type are all removed.
     */
    private fun removeGroupConfig() {
        val destination = ArrayList(mJsonConfigList!!.filter {
            it.type.equals(PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV)
        })
        mJsonConfigList!!.removeAll(destination)
    }

    /**
     * Drops every entry whose type is one of the eight device-specific tags, since none of them
     * apply to a group.
     */
    private fun removeDevConfig() {
        val destination = ArrayList(mJsonConfigList!!.filter {
            it.type.equals(PanelMoreConfigTag.TAG_DEV_INFO) ||
                    it.type.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND) ||
                    it.type.equals(PanelMoreConfigTag.TAG_SYNC_CONTROL) ||
                    it.type.equals(PanelMoreConfigTag.TAG_MULTI_CONTROL) ||
                    it.type.equals(PanelMoreConfigTag.TAG_DEV_LINK) ||
                    it.type.equals(PanelMoreConfigTag.TAG_OTA) ||
                    it.type.equals(PanelMoreConfigTag.TAG_GROUP_CREATE) ||
                    it.type.equals(PanelMoreConfigTag.TAG_NETWORK_CHECK)
        })
        // Runs on the shared list, so these tags are gone for any later build from this instance.
        mJsonConfigList!!.removeAll(destination)
    }

    /**
     * Looks the device up again and returns menuBeanList untouched if the device is null.
     * Otherwise entries are handled in list order, each with its own order value, except the
     * header, which gets none.
     */
    open fun getCloudDevList(menuBeanList: ArrayList<IMenuBean>): List<IMenuBean> {
        getDeviceInfo(mDevId)?.let { devBean ->
            mJsonConfigList!!.forEach {
                // Each when branch handles exactly one tag; any other tag falls to the else branch
                // below.
                when (it.type) {
                    PanelMoreConfigTag.TAG_HEADER -> {
                        getBaseInfo(
                            menuBeanList,
                            devBean.iconUrl,
                            devBean.name
                        )
                    }

                    PanelMoreConfigTag.TAG_DEV_INFO -> {
                        getDevInfo(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_NETWORK_CHECK -> {
                        getNetworkCheck(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_ACCESSORIES_MANAGER -> {
                        getAccessoriesManager(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }

                    // Scene automation, like the net info entry below, is offered only for devices
                    // not shared with the user.
                    PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                        if (!devBean.isShare) {
                            getSceneSupport(
                                menuBeanList,
                                devBean,
                                it.order
                            )
                        }
                    }

                    PanelMoreConfigTag.TAG_CELLULAR_MANAGE -> {
                        getIotCardSupport(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_THIRD_CONTROL -> {
                        getSupportThirdControlList(
                            menuBeanList,
                            mDevId,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_RECOMMEND_PRODUCTS -> {
                        getSupportRecommendGoods(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE -> {
                        isSupportMigration(
                            menuBeanList,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_DEVICE_EVALUATION -> {
                        isSupportEvaluate(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }
                    PanelMoreConfigTag.TAG_DEVICE_NET_INFO -> {
                        if (!devBean.isShare) {
                            isSupportDeviceInfo(
                                menuBeanList,
                                devBean,
                                it.order
                            )
                        }
                    }

                    // Shown only when FamilyConfigUtil reports home manager support.
                    PanelMoreConfigTag.TAG_DEV_FROM -> { // 设备来源
                        if (FamilyConfigUtil.isSupportHomeManager()) {
                            getDevFrom(
                                menuBeanList,
                                mPanelName,
                                devBean.isShare,
                                it.order
                            )
                        }
                    }

                    PanelMoreConfigTag.TAG_OFFLINE_REMIND -> { // 离线通知
                        getOfflineSupport(menuBeanList, mDevId, it.order)
                    }

                    PanelMoreConfigTag.TAG_OTHER_SECTION -> { // 其他分区
                        getSectionOther(menuBeanList, it.order)
                    }

                    PanelMoreConfigTag.TAG_DEV_LINK -> { // 链接设备
                        getDevLink(menuBeanList, devBean, it.order)
                    }

                    PanelMoreConfigTag.TAG_SYNC_CONTROL -> { // 同步控制
                        getDevSync(menuBeanList, devBean, it.order)
                    }

                    PanelMoreConfigTag.TAG_SHARE -> { // 分享
                        getDevShare(menuBeanList, devBean, it.order)
                    }

                    PanelMoreConfigTag.TAG_MULTI_CONTROL -> { // 多控
                        getMultiControl(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_ADD_TO_DESKTOP -> { //添加到桌面
                        addToDeskTop(menuBeanList, mDevId, it.order)
                    }

                    PanelMoreConfigTag.TAG_OTA -> { //ota
                        getOTA(menuBeanList, devBean, it.order)
                    }

                    PanelMoreConfigTag.TAG_GROUP_CREATE -> {
                        getCreateGroup(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_LOCATION_ACCESS -> {
                        getLocationAccess(menuBeanList, devBean, it.order)
                    }

                    PanelMoreConfigTag.TAG_PRODUCT_INSTRUCTION -> {
                        getProductInstruction(
                            menuBeanList,
                            devBean.productId,
                            it.order
                        )
                    }

                    PanelMoreConfigTag.TAG_FEEDBACK -> {
                        getFeedBack(menuBeanList, it.order)
                    }
                    PanelMoreConfigTag.TAG_EMPTY -> {
                        getEmptyArea(menuBeanList, it.height, it.order)
                    }
                    PanelMoreConfigTag.TAG_REMOVE -> {
                        getRemoveItem(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }
                    PanelMoreConfigTag.TAG_SHOW_CONTROL -> {
                        getControlShow(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }
                    PanelMoreConfigTag.TAG_CONNECT_CLOUD_ACTIVATION -> {
                        getSupportConnectCloudActivation(
                            menuBeanList,
                            devBean,
                            it.order
                        )
                    }
                    else -> {
                        // A non-empty url takes priority over the type, so an entry with both
                        // becomes a web item.
                        when {
                            !TextUtils.isEmpty(it.url) -> {
                                gotoWeb(menuBeanList, it)
                            }

                            // Looks up a PanelMoreMenuService first and falls back to
                            // PanelItemManager's panelItem. If neither exists, the entry adds
                            // nothing.
                            !TextUtils.isEmpty(it.type) -> {
                                (MicroContext.findServiceByInterface(PanelMoreMenuService::class.java.getName()) as PanelMoreMenuService?)?.let { microService ->
                                    microService.insertDevMenuItem(
                                        mContext,
                                        it.type,
                                        isAdmin,
                                        devBean,
                                        it.order
                                    )?.let { menuBeanList.add(it) }
                                    // Called in addition to the synchronous variant, so one type
                                    // may yield one item now and another later. The callback
                                    // captures the same menuBeanList that loadCloudConfig hands to
                                    // handleDataList.
                                    microService.insertDevMenuItemAsync(
                                        mContext,
                                        it.type,
                                        isAdmin,
                                        devBean,
                                        it.order
                                    ) { menuItem ->
                                        menuItem?.let {
                                            // 只有在异步返回菜单项时才触发列表更新
                                            menuBeanList.add(menuItem)
                                            // Republishes the whole list, including the new item,
                                            // each time a non-null async item arrives.
                                            handleDataList(menuBeanList)
                                        }
                                    }
                                } ?: run {
                                    // Reached only when no PanelMoreMenuService is found, and
                                    // makes the same pair of sync and async calls.
                                    PanelItemManager.getInstance().panelItem?.let { microService ->
                                        microService.insertDevMenuItem(
                                            mContext,
                                            it.type,
                                            isAdmin,
                                            devBean,
                                            it.order
                                        )?.let { menuBeanList.add(it) }
                                        microService.insertDevMenuItemAsync(
                                            mContext,
                                            it.type,
                                            isAdmin,
                                            devBean,
                                            it.order
                                        ) { menuItem ->
                                            menuItem?.let {
                                                // 只有在异步返回菜单项时才触发列表更新
                                                menuBeanList.add(menuItem)
                                                handleDataList(menuBeanList)
                                           }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns the argument itself, not a copy, so callers and async callbacks share one list.
        return menuBeanList
    }

    /**
     * Mirrors getCloudDevList for groups, with a smaller set of built-in tags; every other tag
     * goes to the web or group-menu service path. A null group only logs.
     */
    open fun getCloudGroupList(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean?): List<IMenuBean> {
        mGroupBean?.let { groupBean ->
            mJsonConfigList!!.forEach {
                when (it.type) {
                    PanelMoreConfigTag.TAG_HEADER -> {
                        // A shared group gets no header at all.
                        if (!groupBean.isShare) {
                            getBaseInfo(
                                menuBeanList,
                                groupBean.iconUrl,
                                groupBean.name
                            )
                            // return@forEach only ends this entry's lambda, acting as continue; it
                            // does not stop the loop.
                            return@forEach
                        }
                    }
                    PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV -> {
                        getGroupDeviceManage(
                            menuBeanList,
                            groupBean,
                            it.order
                        )
                    }
                    // Listed so that feedback is skipped for groups instead of falling into the
                    // else branch as a web or service item.
                    PanelMoreConfigTag.TAG_FEEDBACK -> {
                        return@forEach
                    }
                    PanelMoreConfigTag.TAG_OTHER_SECTION -> { // 其他分区
                        getSectionOther(menuBeanList, it.order)
                    }

                    PanelMoreConfigTag.TAG_SHARE -> {
                        getGroupShare(menuBeanList, groupBean, it.order)
                    }

                    PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                        if (!groupBean.isShare) {
                            getGroupSceneAuto(
                                menuBeanList,
                                it.order
                            )
                        }
                    }

                    PanelMoreConfigTag.TAG_REMOVE -> {
                        getRemoveItem(menuBeanList, groupBean, it.order)
                    }

                    PanelMoreConfigTag.TAG_DEV_FROM -> {
                        if (FamilyConfigUtil.isSupportHomeManager()) {
                            getDevFrom(
                                menuBeanList,
                                mPanelName,
                                groupBean.isShare,
                                it.order
                            )
                        }
                    }

                    PanelMoreConfigTag.TAG_EMPTY -> {
                        getEmptyArea(menuBeanList, it.height, it.order)
                    }

                    else -> {
                        when {
                            !TextUtils.isEmpty(it.url) -> {
                                gotoWeb(menuBeanList, it)
                            }

                            !TextUtils.isEmpty(it.type) -> {
                                (MicroContext.findServiceByInterface(PanelMoreMenuService::class.java.getName()) as PanelMoreMenuService?)?.let { microService ->
                                    microService.insertGroupMenuItem(
                                        mContext,
                                        it.type,
                                        isAdmin,
                                        groupBean,
                                        it.order
                                    )?.let { menuBeanList.add(it) }

                                    // As for devices, both sync and async group items are
                                    // requested, and each non-null async item triggers a full
                                    // republish of the list.
                                    microService.insertGroupMenuItemAsync(
                                        mContext,
                                        it.type,
                                        isAdmin,
                                        groupBean,
                                        it.order
                                    ) { menuItem ->
                                        menuItem?.let {
                                            menuBeanList.add(menuItem)
                                            handleDataList(menuBeanList)
                                        }
                                    }
                                }
                                    ?: run {
                                        // Fallback used only when no PanelMoreMenuService is
                                        // registered.
                                        PanelItemManager.getInstance().panelItem?.let { microService ->
                                            microService.insertGroupMenuItem(
                                                mContext,
                                                it.type,
                                                isAdmin,
                                                groupBean,
                                                it.order
                                            )?.let { menuBeanList.add(it) }

                                            microService.insertGroupMenuItemAsync(
                                                mContext,
                                                it.type,
                                                isAdmin,
                                                groupBean,
                                                it.order
                                            ) { menuItem ->
                                                menuItem?.let {
                                                    menuBeanList.add(menuItem)
                                                    handleDataList(menuBeanList)
                                                }
                                            }
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        } ?: L.e(TAG, "getCloudGroupList mGroupBean is null")
        // Same list object as the argument, whether or not anything was added.
        return menuBeanList
    }

    /**
     * The callback is stored before loading, so it is already set for callbackData while the build
     * runs.
     */
    override fun getMenuList(callback: IThingResultCallback<List<IUIItemBean>>) {
        this.callback = callback
        loadCloudConfig()
    }

    /**
     * Does nothing when no callback has been stored yet; otherwise it always reports success.
     */
    override fun callbackData(data: List<IUIItemBean>) {
        callback?.onSuccess(data)
    }

}
