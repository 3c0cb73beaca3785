/*
 * Declares ten page requests in two parameter shapes. The condition, action, colour and
 * precondition requests take a nullable Map. The four requests from createManualWithoutGateway to
 * clearActionInDevWithoutGateway take a nullable String. Each receives the Activity to open from
 * and an optional Callback that answers the panel through success or failure; the returned
 * response tells only whether the request was taken. An AbsPlugSceneRNRouterService subclass
 * overrides just the ones it handles.
 */
package com.calverex.smart.scene.edit.plug.api.rn

import android.app.Activity
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * The scene pages a React Native scene panel opens. Each answers UNPROCESSED unless an
 * implementation handles it; the panel then opens the scene bundle's own page.
 */
interface IPlugSceneRNRouter {

    /**
     * Both param and callback may be null, so a handling implementation has to cope with either
     * missing.
     */
    fun createCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun editCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun createAction(activity: Activity, param: Map<String, Any>?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun editAction(activity: Activity, param: Map<String, Any>?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    /**
     * The colour dialog takes the same Map shape as the condition and action pages.
     */
    fun showColorDialog(activity: Activity, param: Map<String, Any>?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun openPreConditionPage(activity: Activity, param: Map<String, Any>?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    /**
     * From here on param is a String rather than a Map.
     */
    fun createManualWithoutGateway(activity: Activity, param: String?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun editManualWithoutGateway(activity: Activity, param: String?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun bindSigMeshBtn(activity: Activity, param: String?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun clearActionInDevWithoutGateway(activity: Activity, param: String?, callback: Callback?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED
}
