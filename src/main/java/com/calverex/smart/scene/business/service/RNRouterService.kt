package com.calverex.smart.scene.business.service

import android.app.Activity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.model.action.SceneAction

/**
 * The scene pages opened for a React Native panel (the older router): each call keeps the panel's callback under its
 * page key until the page answers (callbackSuccess / callbackFailure).
 */
abstract class RNRouterService : MicroService() {

    private val callbacks = HashMap<String, Callback?>()

    /** True while a React Native panel waits for a page's answer. */
    var isRNEnter = false

    /** The actions a React Native panel handed over, by position. */
    var tempActionList: List<SceneAction> = listOf()

    fun saveCallback(key: String, callback: Callback?) {
        callbacks[key] = callback
        isRNEnter = true
    }

    /** Answers the panel and drops the scene being edited for it (none waiting: the edit page's scene stays). */
    fun callbackSuccess(key: String, vararg result: Any?) {
        val waiting = callbacks.containsKey(key)
        callbackSuccessWithoutClearEditScene(key, *result)
        if (waiting) MicroServiceUtil.homeService?.clearCurEditScene(MicroContext.getApplication())
    }

    fun callbackSuccessWithoutClearEditScene(key: String, vararg result: Any?) {
        isRNEnter = false
        callbacks.remove(key)?.success(*result)
    }

    fun callbackFailure(key: String, vararg result: Any?) {
        isRNEnter = false
        callbacks.remove(key)?.failure(*result)
    }

    abstract fun clearActionInDevWithoutGateway(activity: Activity, param: String?, callback: Callback?)

    abstract fun createManualWithoutGateway(activity: Activity, param: String?, callback: Callback?)

    abstract fun editManualWithoutGateway(activity: Activity, param: String?, callback: Callback?)

    abstract fun bindSigMeshBtn(activity: Activity, param: String?, callback: Callback?)

    abstract fun openRecommendSceneDetail(activity: Activity, param: String, callback: Callback?)

    abstract fun createCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    abstract fun editCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    abstract fun createAction(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    abstract fun editAction(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    abstract fun showColorDialog(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    abstract fun openPreConditionPage(activity: Activity, param: Map<String, Any>?, callback: Callback?)
}
