/*
 * Answers the scene editor's requests to open its built-in action pages, starting the matching
 * activity with the router bean's fields as launch arguments. Each method hands the optional
 * ActivityResultLauncher on. As launchChooseLinkage shows, a null launcher starts the activity
 * directly and a given one reports the result to its owner. Every method returns
 * PlugSceneResponse.PROCESSED as soon as the page is started, without waiting for it to finish.
 */
package com.calverex.smart.scene.action.aircaft

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.action.delay.DelayActivity
import com.calverex.smart.scene.action.linkage.ChooseLinkageActivity
import com.calverex.smart.scene.action.linkage.LinkageTypeListActivity
import com.calverex.smart.scene.action.push.MessagePushActivity
import com.calverex.smart.scene.edit.plug.api.action.DefaultPlugSceneActionRouterService
import com.calverex.smart.scene.edit.plug.api.action.bean.ChooseActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.DelayActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.LinkageTypeListRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.MessagePushRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * The bundle's own action pages (route table: [DefaultPlugSceneActionRouterService]): opens the delay,
 * linkage kind, linkage chooser and notification pages.
 */
class DefaultPlugSceneActionRouterServiceImpl : DefaultPlugSceneActionRouterService() {

    override fun launchDelayActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: DelayActionRouter
    ): PlugSceneResponse<Boolean> {
        // The argument order differs here: index comes before the launcher, and this is the only
        // page that receives a bizType.
        DelayActivity.launchDelay(context, param.index, resultLauncher, param.sceneAction, param.isFromRn, param.bizType)
        // The same response is returned whether or not the page later sends back a result.
        return PlugSceneResponse.PROCESSED
    }

    override fun launchLinkageTypeListActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: LinkageTypeListRouter
    ): PlugSceneResponse<Boolean> {
        // The panel's checked actions arrive as one string, rnCheckedActionArrayStr, together with
        // its smart type; this method only passes both through.
        LinkageTypeListActivity.launchLinkAgeTypeList(
            context, resultLauncher, param.rnCheckedActionArrayStr, param.rnSmartType, param.isFromRn
        )
        return PlugSceneResponse.PROCESSED
    }

    override fun launchMessagePushActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: MessagePushRouter
    ): PlugSceneResponse<Boolean> {
        MessagePushActivity.launchMessagePush(context, resultLauncher, param.checkedList, param.isFromRn)
        return PlugSceneResponse.PROCESSED
    }

    override fun launchChooseLinkageActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: ChooseActionRouter
    ): PlugSceneResponse<Boolean> {
        // ChooseLinkageActivity receives sceneType as its int value. It lists scenes for
        // SCENE_TYPE_MANUAL and automations otherwise, and it falls back to manual when the int
        // matches no type. actionListJson carries the actions the panel has already chosen.
        ChooseLinkageActivity.launchChooseLinkage(
            context, param.sceneType, resultLauncher, param.actionListJson, param.isFromRn
        )
        return PlugSceneResponse.PROCESSED
    }
}
