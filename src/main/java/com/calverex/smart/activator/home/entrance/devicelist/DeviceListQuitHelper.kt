/*
 * Sends the user from a device-list category to its pairing guide, choosing the route from the
 * category's first link mode type. Ordinary modes open the guide at once. Zigbee and 433
 * sub-devices need a gateway, so the helper uses the given gateway id, or lets the user pick one
 * of the home's gateways, or asks them to set up a gateway first. Gateway prompts use the cached
 * gateway configure info first, then a network request, then the wifi and cable gateway beans
 * passed in. ActivatorContext.targetActivatorCategory is set before any dialog so later callbacks
 * can read the chosen category, and isFinish closes the calling screen, which then must be an
 * Activity.
 */
package com.calverex.smart.activator.home.entrance.devicelist

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import com.calverex.smart.activator.ui.kit.dialog.ConfigGatewayDialog
import com.calverex.smart.activator.ui.kit.eventbus.sender.ThingConfigEventSender
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.GatewayDataUtils
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

object DeviceListQuitHelper {

    /**
     * Does nothing when levelThirdBean is null or has no link mode types, and reads only the first
     * type. For example, types [ZIGSUB.type, …] with an empty gwId and no Zigbee gateway in the
     * home leads to newRemindToConfigGateway.
     */
    fun gotoTipActivity(
        context: Context,
        levelThirdBean: CategoryLevelThirdBean?,
        cableGateway: CategoryLevelThirdBean?,
        wifiGateway: CategoryLevelThirdBean?,
        gwId: String?,
        isFinish: Boolean
    ) {
        val linkModeTypeList = levelThirdBean?.linkModeTypes
        if (null != linkModeTypeList && linkModeTypeList.isNotEmpty()) {
            // Stored before branching because the gateway chooser's listener reads the category
            // from here, not from a parameter.
            ActivatorContext.targetActivatorCategory = levelThirdBean
            val firstLinkModeType = linkModeTypeList[0]
            // A null first type takes this branch as well, the same as any mode that is neither
            // ZIGSUB nor SUB433.
            if (firstLinkModeType == null
                || firstLinkModeType != ConfigModeEnum.ZIGSUB.type && firstLinkModeType != ConfigModeEnum.SUB433.type
            ) {
                goConfigGuideView(context, levelThirdBean, null, firstLinkModeType)

                // Only this branch finishes directly; the sub-device branches pass isFinish to
                // their dialogs, and the gwId paths do not finish at all.
                if (isFinish) {
                    (context as Activity).finish()
                }
            } else {
                if (null != firstLinkModeType && firstLinkModeType == ConfigModeEnum.ZIGSUB.type) {
                    if (!TextUtils.isEmpty(gwId)) {
                        // -1 makes goConfigGuideView fall back to the category's first link mode
                        // type.
                        goConfigGuideView(context, levelThirdBean, gwId, -1)
                    } else {
                        val hasActivatedZigbeeGateway = isHasActivedGateview()
                        if (hasActivatedZigbeeGateway) {
                            // isFromFailure is false, so picking a gateway does not finish the
                            // calling Activity.
                            showChooseGatewayDialog(context, true, false)
                        } else {
                            // The Zigbee path may offer both cable and wifi gateways, while the
                            // 433 path below offers only the wifi one through a confirm dialog.
                            newRemindToConfigGateway(context, cableGateway, wifiGateway, isFinish)
                        }
                    }
                } else if (null != firstLinkModeType && firstLinkModeType == ConfigModeEnum.SUB433.type) {
                    if (!TextUtils.isEmpty(gwId)) {
                        goConfigGuideView(context, levelThirdBean, gwId, -1)
                    } else {
                        val hasActivatedSub433Gateway = isHasActivated433Gateway()
                        if (hasActivatedSub433Gateway) {
                            showChooseGatewayDialog(context, false, false)
                        } else {
                            remindToConfigGateway(context, wifiGateway, isFinish)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first device in the current space that reports hasConfigSubpieces; an
     * empty device list gives false.
     */
    private fun isHasActivated433Gateway(): Boolean {
        val familyId = SDKOperateManager.getSpaceId()
        val devices = SDKOperateManager.getDeviceList(familyId)
        devices.forEach {
            if (it.hasConfigSubpieces()) {
                return true
            }
        }
        return false
    }

    /**
     * The flag only selects which gateway list fills the dialog. The category is read from
     * ActivatorContext when a gateway is picked, so if it is null there is no navigation, but the
     * dialog is still dismissed.
     */
    private fun showChooseGatewayDialog(
        context: Context,
        isZigbeeNot433: Boolean,
        isFromFailure: Boolean
    ) {
        val list = if (isZigbeeNot433)
            GatewayDataUtils.getZigbeeGatewayList()
        else
            GatewayDataUtils.get433GatewayList()
        val chooseGatewayDialog = BottomChooseGatewayDialog(context, list, true)
        chooseGatewayDialog.setGatewayChooseListener(object : BottomChooseGatewayDialog.GatewayChooseListener {
            override fun onGatewayChoose(deviceId: String, deviceName: String) {
                if (ActivatorContext.targetActivatorCategory != null) {
                    goConfigGuideView(
                        context,
                        ActivatorContext.targetActivatorCategory,
                        deviceId,
                        -1
                    )
                }
                if (isFromFailure) {
                    (context as Activity).finish()
                }
                chooseGatewayDialog.dismiss()
            }

            // Cancel and skip leave the screen as it is and do not finish the Activity.
            override fun onCancel() {}
            override fun onSkip() {}
        })
        chooseGatewayDialog.show()
    }

    /**
     * Tries three sources in order: a non-empty cache opens the dialog at once; otherwise a
     * request is made, and a failure or an empty result falls back to the caller's cable and wifi
     * beans.
     */
    private fun newRemindToConfigGateway(
        context: Context,
        cableGatewayTypeBean: CategoryLevelThirdBean?,
        wifiGatewayTypeBean: CategoryLevelThirdBean?,
        isFinish: Boolean
    ) {
        val cacheGatewayConfigureInfoData = ThingActivatorCoreKit.getCommonBizOpt().cacheGatewayConfigureInfoData
        if (cacheGatewayConfigureInfoData?.isNotEmpty() == true) {
            gotoGatewayConfigDialog(context, cacheGatewayConfigureInfoData, isFinish)
        } else {
            ThingActivatorCoreKit.getCommonBizOpt().requestGatewayConfigureInfoData(object :
                Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<CategoryLevelThirdBean>?,
                    apiName: String?
                ) {
                    remindToConfigGateway(context, cableGatewayTypeBean, wifiGatewayTypeBean, isFinish)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<CategoryLevelThirdBean>?,
                    apiName: String?
                ) {
                    //处理业务结果
                    if (bizResult?.isNotEmpty() == true) {
                        gotoGatewayConfigDialog(context, bizResult, isFinish)
                    } else {
                        remindToConfigGateway(context, cableGatewayTypeBean, wifiGatewayTypeBean, isFinish)
                    }
                }
            })
        }
    }

    /**
     * Confirm does nothing when wrapper is null; context is cast to Activity, so a non-Activity
     * context fails here.
     */
    private fun remindToConfigGateway(context: Context, wrapper: CategoryLevelThirdBean?, isFinish: Boolean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context as Activity,
            context.getString(R.string.no_activated_gateway),
            context.getString(R.string.no_activated_gateway_content),
            context.getString(R.string.thing_config),
            context.getString(R.string.thing_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    wrapper?.let {
                        gotoConnectGatewayActivity(context, it, isFinish)
                    }
                }

                override fun onCancelClick() {
                    //关闭当前设备页面
                    if (isFinish) {
                        (context as Activity?)!!.finish()
                    }
                }
            })
    }

    /**
     * Names and beans are added in pairs, wifi first, so a dialog position maps to the matching
     * bean. With both present, names are [wifi, cable] and pos 1 selects the cable bean. With both
     * null, no dialog appears and the Activity stays open.
     */
    private fun remindToConfigGateway(
        context: Context,
        cableGatewayTypeBean: CategoryLevelThirdBean?,
        wifiGatewayTypeBean: CategoryLevelThirdBean?,
        isFinish: Boolean
    ) {
        val searchResultList: ArrayList<CategoryLevelThirdBean> = arrayListOf()
        val names: ArrayList<String> = arrayListOf()
        wifiGatewayTypeBean?.let {
            names.add(context.getString(R.string.thing_activator_config_wifi_gateway))
            searchResultList.add(it)
        }
        cableGatewayTypeBean?.let {
            names.add(context.getString(R.string.thing_activator_config_cable_gateway))
            searchResultList.add(it)
        }
        if (!searchResultList.isEmpty()) {
            val cacheGatewayConfigureInfoData = ThingActivatorCoreKit.getCommonBizOpt().cacheGatewayConfigureInfoData
            // Seeds the cache only when it is null; an empty cached list is left in place.
            if (cacheGatewayConfigureInfoData == null) {
                ThingActivatorCoreKit.getCommonBizOpt().cacheGatewayConfigureInfoData = searchResultList
            }
            showGatewayConfigDialog(context, names, searchResultList, isFinish)
        }
    }

    /**
     * Stops auto scanning, then returns without navigating when the category has a non-empty sale
     * value or no link modes.
     */
    fun goConfigGuideView(
        context: Context?,
        levelThirdBean: CategoryLevelThirdBean?,
        gwId: String?,
        linkmode: Int
    ) {
        if (context == null) {
            return
        }
        ThingConfigEventSender.sendStopAutoScanEvent("goConfigGuideView")
        var linkModeType = linkmode
        if (null != levelThirdBean) {
            if (!TextUtils.isEmpty(levelThirdBean.sale)) {
                return
            }
            val linkModes = levelThirdBean.linkModes
            if (linkModes == null || linkModes.isEmpty()) {
                return
            }
            val linkModeTypes = levelThirdBean.linkModeTypes
            // A negative or unknown mode is replaced by the first entry of linkModeTypes. For
            // example, -1 with types [x, y] opens the guide with x; if there are no types, the
            // invalid value is passed on unchanged.
            if (linkmode < 0 || ConfigModeEnum.getFromType(linkmode) == null) { //判断linkmode是否有效
                if (linkModeTypes != null && linkModeTypes.isNotEmpty()) {
                    linkModeType = linkModeTypes[0] //设置默认配网方式
                }
            }
        }
        RouterOperator.goToDeviceGuide(context, linkModeType, levelThirdBean!!, gwId, null, null)
    }

    /**
     * names and list must line up by index; a position past the end of list is ignored.
     */
    private fun showGatewayConfigDialog(
        context: Context,
        names: List<String>,
        list: List<CategoryLevelThirdBean>,
        isFinish: Boolean
    ) {
        val title = context.getString(R.string.no_activated_gateway)
        val content = context.getString(R.string.no_activated_gateway_content)
        val configGatewayDialog = ConfigGatewayDialog(
            context,
            names,
            title,
            content,
            object : ConfigGatewayDialog.OnItemClickListener {
                override fun onItemClick(pos: Int) {
                    if (pos < list.size) {
                        gotoConnectGatewayActivity(context, list[pos], isFinish)
                    }
                }

                override fun onCancel() {
                    //关闭当前设备页面
                    if (isFinish) {
                        (context as Activity?)!!.finish()
                    }
                }
            })
        // The dialog is shown only while the Activity is neither finishing nor destroyed, because
        // a callback may arrive after the screen has closed.
        if (context is Activity) {
            if (!context.isFinishing && !context.isDestroyed) {
                configGatewayDialog.show()
            }
        }
        // Runs whether or not the dialog was shown, so the next prompt can use fresher data.
        refreshCacheGatewayConfigureInfoData()
    }

    /**
     * Sets the target category, opens its guide with the default mode, then optionally finishes
     * the current screen.
     */
    private fun gotoConnectGatewayActivity(context: Context, wrapper: CategoryLevelThirdBean?, isFinish: Boolean) {
        if (null == wrapper) {
            return
        }
        ActivatorContext.targetActivatorCategory = wrapper
        goConfigGuideView(context, wrapper, null, -1)
        if (isFinish) { //关闭当前设备页面
            (context as Activity?)!!.finish()
        }
    }

    /**
     * Builds one label per bean in list order by putting each gateway name into the prefix string,
     * so positions stay aligned.
     */
    private fun gotoGatewayConfigDialog(context: Context, list: List<CategoryLevelThirdBean>, isFinish: Boolean) {
        val names = arrayListOf<String>()
        for (index in list.indices) {
            names.add(String.format(context.getString(R.string.gateway_guide_title_prefix), list[index].name))
        }
        showGatewayConfigDialog(context, names, list, isFinish)
    }

    /**
     * A failure, or a null result, leaves the cache unchanged. A successful empty list does
     * replace it, and later prompts then make a new request.
     */
    private fun refreshCacheGatewayConfigureInfoData() {
        ThingActivatorCoreKit.getCommonBizOpt().requestGatewayConfigureInfoData(object :
            Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<CategoryLevelThirdBean>?,
                apiName: String?
            ) {
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<CategoryLevelThirdBean>?,
                apiName: String?
            ) {
                // keep the cached gateway configure info up to date
                bizResult?.let {
                    ThingActivatorCoreKit.getCommonBizOpt().cacheGatewayConfigureInfoData = it
                }
            }
        })
    }

    /**
     * Same scan as the 433 check but for hasConfigZigbee; it stops at the first match and returns
     * false for an empty device list.
     */
    private fun isHasActivedGateview(): Boolean {
        var isGateview = false

        val familyId = SDKOperateManager.getSpaceId()
        val devices = SDKOperateManager.getDeviceList(familyId)
        for (bean in devices) {
            if (bean.hasConfigZigbee()) {
                isGateview = true
                break
            }
        }
        return isGateview
    }
}
