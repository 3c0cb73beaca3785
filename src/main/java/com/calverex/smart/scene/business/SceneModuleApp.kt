/*
 * Turns string route targets and bundle extras into launches of scene screens, using the services
 * held by MicroServiceUtil, and reacts to the global user event. route picks a branch by target,
 * and most branches just read extras and forward them. The two automation branches first build a
 * pre-filled action or condition and hand it to the construct service, then open the scene detail
 * screen. The recommend-detail path may first load the home list, switch the current family and
 * wait for a devices-ready callback before opening the detail. invokeEvent refreshes widget and
 * car services and resets or removes geofences on login or logout.
 */
package com.calverex.smart.scene.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.b.usualimpl.DeviceConditionBuilder
import com.calverex.scene.core.protocol.expr.Rule
import com.calverex.scene.core.protocol.expr.usualimpl.BoolRule
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule
import com.calverex.scene.core.protocol.expr.usualimpl.ValueRule
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.rn.LocalSceneParamBean
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum

class SceneModuleApp : ModuleApp() {

    /**
     * A target that matches no branch does nothing, and each service call is a safe call, so a
     * missing service also makes its branch do nothing.
     */
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {

        when (target) {
            "scene_log_list" -> MicroServiceUtil.logService?.goSceneLogActivity(context)
            "executeFail" -> {
                val logId = bundle?.getString("logId")
                // Without a logId extra this branch opens nothing.
                if(logId != null)
                    MicroServiceUtil.logService?.launchLogDetail(context, logId)
            }
            "devManualAndSmart" -> {
                val deviceId = bundle?.getString("devId")
                val groupId = bundle?.getString("groupId")
                MicroServiceUtil.homeService?.launchDeviceScenesActivity(context, deviceId, groupId)
            }
            "createScene" -> {
                // A missing devId becomes an empty string. This branch and the next differ only in
                // the PanelType passed, NOT_ALL_DEVICES here and ALL_DEVICES there.
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, target, LocalSceneParamBean(bundle?.getString("devId")?: "", PanelType.NOT_ALL_DEVICES))
            }
            "createScene_allDevices" -> {
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, target, LocalSceneParamBean(bundle?.getString("devId")?: "", PanelType.ALL_DEVICES))
            }
            "createSmartScene" -> {
                MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, target)
            }
            "createAuto" -> {
                // The whole body is a lambda given to adminWithRestrictionCheck, so that helper
                // decides whether it runs.
                RelationUtil.adminWithRestrictionCheck(context) {
                    var dpId: String?
                    var devId: String?
                    var dpValue: String?
                    var actionDisplay: String?
                    var actionExecutor: String?
                    devId = bundle?.getString("devId")
                    dpId = bundle?.getString("dpId")
                    dpValue = bundle?.getString("dpValue")
                    actionDisplay = bundle?.getString("actionDisplay")
                    // The bundle key is read as "actionExcutor", so a sender must use that exact
                    // spelling.
                    actionExecutor = bundle?.getString("actionExcutor")
                    // If any of the five extras is null or empty, the detail screen opens with no
                    // pre-filled action.
                    if (devId.isNullOrEmpty() || dpId.isNullOrEmpty() || dpValue.isNullOrEmpty() ||
                        actionDisplay.isNullOrEmpty() || actionExecutor.isNullOrEmpty()
                    ){
                        MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, target)
                    } else {
                        val thingDevice = DeviceUtil.getDevice(devId)
                        // An unknown device shows an error toast, and the detail screen is not
                        // opened.
                        if (thingDevice == null) {
                            val tips = context.getString(R.string.scene_action_device_maybe_removed)
                            UIUtil.showToast(context, tips, ThingCommonToastStyleEnum.ERROR)
                        } else {
                            val dpType = DeviceUtil.getDeviceDpType(devId, dpId)
                            // toBoolean gives true only for "true", ignoring case. For a value dp,
                            // "25" becomes 25 and "abc" falls back to 0. Every other dp type keeps
                            // the raw string.
                            val value = when (dpType) {
                                "bool" -> dpValue!!.toBoolean()
                                "value" -> dpValue!!.toIntOrNull() ?: 0
                                else -> {
                                    dpValue!!
                                }
                            }
                            val executorProperty= mapOf(dpId to value)
                            val display = HashMap<String, List<String>>()
                            val values = ArrayList<String>()
                            // Display text may be separated by an ASCII or a full-width colon
                            val result = if (actionDisplay!!.contains(":")) {
                                actionDisplay.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            } else {
                                actionDisplay.split("\uff1a".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            }
                            values.addAll(result)
                            display[dpId] = values
                            val sceneAction= SceneAction().apply {
                                this.actionExecutor = actionExecutor
                                this.entityId = devId
                                this.executorProperty = executorProperty
                                this.actionDisplayNew = display
                                this.entityName = thingDevice.name
                                this.devOnline = thingDevice.isOnline
                                this.devIcon = thingDevice.iconUrl
                            }
                            // The action is handed to the construct service before the detail
                            // screen is launched.
                            MicroServiceUtil.constructService?.updateEditSceneAction(context, sceneAction)
                            MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, target)
                        }
                    }
                }
            }
            "createAutoWithCondition" -> {
                RelationUtil.adminWithRestrictionCheck(context) {
                    var devId: String?
                    var dpId: String?
                    var dpValue: String?
                    var operator: String?
                    var exprDisplay: String?
                    var entityType: Int

                    // exprType is never reassigned, so every rule built below uses
                    // ExprType.DEVICE.
                    var exprType = ExprType.DEVICE

                    // A missing devId becomes "". DeviceUtil may then return null, which leaves
                    // entityName and iconUrl null on the condition.
                    devId = bundle?.getString("devId") ?: ""
                    val devDetail = DeviceUtil.getDevice(devId)
                    dpId = bundle?.getString("dpId")
                    dpValue = bundle?.getString("dpValue")
                    operator = bundle?.getString("operator")
                    exprDisplay = bundle?.getString("exprDisplay")
                    // entityType defaults to 1 when the extra is absent. A non-numeric string
                    // makes toInt throw NumberFormatException.
                    entityType = (bundle?.getString("entityType")?.toInt()) ?: 1
                    // With a null dpId or an empty dpValue, no condition is stored, but the detail
                    // screen is still opened below.
                    if (dpId != null && !dpValue.isNullOrEmpty()) {
                        // Only the exact strings "true" and "false" give a BoolRule, so "True"
                        // falls to the enum case. "30" gives a ValueRule whose operator comes from
                        // getOperator. "30.5" is not an Int and becomes an EnumRule holding the
                        // string.
                        val rule: Rule = when {
                            dpValue == "true" || dpValue == "false" -> BoolRule.newInstance(dpId, dpValue.toBoolean(), exprType)
                            dpValue.toIntOrNull() != null  -> ValueRule.newInstance(dpId, getOperator(operator),
                                    dpValue.toIntOrNull() ?: 0, exprType)
                            else -> EnumRule.newInstance(dpId, dpValue, exprType)
                        }

                        // The built condition is cast to ConditionBase, and a result of any other
                        // type throws ClassCastException.
                        val base = DeviceConditionBuilder(devId, dpId, entityType, null,dpValue)
                            .setRule(rule)
                            .build() as ConditionBase
                        val targetCondition = SceneCondition(base)

                        targetCondition.apply {
                            this.entityName = devDetail?.name
                            this.exprDisplay = exprDisplay
                            this.iconUrl = devDetail?.iconUrl
                        }
                        MicroServiceUtil.constructService?.updateEditSceneCondition(context, targetCondition)
                    }
                    MicroServiceUtil.constructService?.launchSceneDetailActivity(context, null, target)
                }

            }
            "addScene" -> {
                MicroServiceUtil.constructService?.launchBizSceneDetailActivity(context, target, null,
                        bundle?.getString("biz_type"), null)
            }
            "editScene", "editSmartScene" -> {
                // Both edit targets share this branch and forward sceneId, biz_type and action
                // unchanged.
                val sceneId = bundle?.getString("sceneId")
                val bizType = bundle?.getString("biz_type")
                val act = bundle?.getString("action")
                MicroServiceUtil.constructService?.launchBizSceneDetailActivity(context,sceneId,bizType,act)
            }
            "createRNSceneTask" -> {
                // The context is cast to Activity, so a non-Activity context throws
                // ClassCastException. A null bundle skips the call.
                if (bundle != null) MicroServiceUtil.sceneRnRouterService?.saveIrAction(context as Activity, bundle, null)
            }
            "thing_add_scene" -> MicroServiceUtil.constructService?.launchConstructGuideActivity(context, bundle)
            "recommend_smart_detail" -> dealOpenRecommendDetail(context, bundle)
        }

    }

    /**
     * A missing sceneId or source becomes "". The home is switched first only when a homeId is
     * given and its text differs from RelationUtil.relationId_2. Otherwise the detail opens
     * directly.
     */
    private fun dealOpenRecommendDetail(context: Context, bundle: Bundle?) {
        val sceneId: String = bundle?.getString("sceneId") ?: ""
        val source: String = bundle?.getString("source") ?: ""
        val homeId: String? = bundle?.getString("homeId")

        if (homeId != null && homeId != RelationUtil.relationId_2.toString()) {
            openRecommendDetailWithShiftHome(homeId) {
                MicroServiceUtil.recommendService?.launchRecommendDetail(
                    context,
                    sceneId,
                    source
                )
            }
        } else {
            MicroServiceUtil.recommendService?.launchRecommendDetail(context, sceneId, source)
        }
    }

    /**
     * Queries the home list through homeManager when one exists. If the query fails, it falls back
     * to the family service's current home list, and with no homeManager it uses that list at
     * once. Every path ends in shiftHomeToOpenRecommendDetail.
     */
    private fun openRecommendDetailWithShiftHome(
        homeId: String?,
        launchRecommendDetail: ()->Unit
    ) {
        val cb = object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: MutableList<HomeBean>?) {
                shiftHomeToOpenRecommendDetail(homeBeans, homeId, launchRecommendDetail)
            }

            override fun onError(errorCode: String?, error: String?) {
                val homeBeans: List<HomeBean>? = RelationUtil.toolBarFamilyService?.getCurrentHomeBeanList()
                shiftHomeToOpenRecommendDetail(homeBeans, homeId, launchRecommendDetail)
            }
        }
        val homeManager = RelationUtil.toolBarFamilyService?.homeProxy?.homeManager
        if (homeManager != null) {
            homeManager.queryHomeList(cb)
        } else {
            val homeBeans = RelationUtil.toolBarFamilyService?.currentHomeBeanList
            shiftHomeToOpenRecommendDetail(homeBeans, homeId, launchRecommendDetail);
        }
    }

    /**
     * Nothing is launched here directly. The detail opens only from the devices-ready callback, so
     * if the home is not in the list, only an error is logged.
     */
    private fun shiftHomeToOpenRecommendDetail(
        homeBeans: List<HomeBean>?,
        homeId: String?,
        launchRecommendDetail: ()->Unit
    ) {
        val targetHomeBean: HomeBean? = findHomeBeanInHomeList(homeBeans, homeId)
        val targetHomeName = targetHomeBean?.name
        if (targetHomeBean != null) {
            L.d("SceneModuleApp", "There are families correspond to, shift home.")
            // If this service is not found, the family is still shifted but the recommend detail
            // is never opened.
            val homepageTriggerService =
                MicroContext.findServiceByInterface<AbsHomepageTriggerService>(
                    AbsHomepageTriggerService::class.java.name
                )
            if (homepageTriggerService != null) {
                // Open the detail once the devices of the new home are ready
                val devicesListener: DevicesListener = object : DevicesListener {
                    override fun onDevicesReady(activity: Activity) {
                        // The listener unregisters itself on its first callback, so the detail
                        // opens once per switch.
                        homepageTriggerService.unregisterDevicesListener(this)
                        L.i("SceneModuleApp", "onDeviceReady")
                        launchRecommendDetail()
                    }
                }
                // The listener is registered before shiftCurrentFamily so it is in place when the
                // switch reports that devices are ready.
                homepageTriggerService.registerDevicesListener(devicesListener)
            }
            RelationUtil.toolBarFamilyService?.shiftCurrentFamily(targetHomeBean.homeId, targetHomeName)
        } else {
            L.e(
                "SceneModuleApp", "homeId: " + homeId +
                        " is not in the home list" + "{size: " + homeBeans?.size + "}." +
                        " maybe already delete."
            )
        }
    }

    /**
     * homeId is compared with each homeBean.homeId as text, and the first match is returned. A
     * null list gives null, and a null homeId never equals a string, so it also gives null.
     */
    private fun findHomeBeanInHomeList(homeBeans: List<HomeBean>?, homeId: String?): HomeBean? {
        homeBeans ?: return null
        for (homeBean in homeBeans) {
            if (homeId == homeBean.homeId.toString()) {
                return homeBean
            }
        }
        return null
    }

    override fun invokeEvent(eventName: String?, bundle: Bundle?) {
        // The super implementation runs first, and only "global_user_event" gets extra handling
        // here.
        super.invokeEvent(eventName, bundle)
        if (eventName == "global_user_event") {
            MicroServiceUtil.widgetService?.refreshWidgetWithActionAndData(
                MicroContext.getApplication(),
                "scene_widget_action_login_or_logout", bundle
            )

            MicroServiceUtil.carAutoService?.refreshOnUserEvent(
                MicroContext.getApplication(),
                "car_auto_action_login_or_logout", bundle
            )

            // A missing "login" key reads as false and removes all geofences. A null bundle skips
            // the geofence step entirely.
            bundle?.getBoolean("login", false)?.let {
                if (!it) {
                    MapUtil.removeAllGeofence()
                } else {
                    MapUtil.resetGeofence()
                }
            }

        }
    }

    /**
     * "less" maps to "<" and "equal" maps to "==". Any other value, including null, maps to ">".
     */
    private fun getOperator(operator: String?): String {
        return if (operator == "less") {
            "<"
        } else if (operator == "equal") {
            "=="
        } else ">"
    }

}
