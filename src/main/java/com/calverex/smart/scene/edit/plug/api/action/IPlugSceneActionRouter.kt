/*
 * Declares four launch hooks for scene action pages, one for each request bean type. Each hook
 * takes a Context, an optional ActivityResultLauncher and that bean, and returns a
 * PlugSceneResponse<Boolean>. Every hook defaults to PlugSceneResponse.UNPROCESSED, so an
 * implementation overrides only the pages it handles.
 */
package com.calverex.smart.scene.edit.plug.api.action

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ChooseActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.DelayActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.LinkageTypeListRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.MessagePushRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

interface IPlugSceneActionRouter {
    /**
     * 跳转至延时页
     * @param context Activity
     * @param param 延时参数
     */
    fun launchDelayActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: DelayActionRouter
    ): PlugSceneResponse<Boolean> {
        // The default ignores context, resultLauncher and param; resultLauncher defaults to null,
        // so callers may omit it.
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 跳转并选择选项
     * @param context Activity
     * @param param 请求参数
     */
    fun launchLinkageTypeListActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: LinkageTypeListRouter
    ): PlugSceneResponse<Boolean> {
        // Same no-op default. Because resultLauncher comes before param, callers who omit the
        // launcher must pass param by name.
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 跳转至推送消息
     * @param context Activity
     * @param param 请求参数
     */
    fun launchMessagePushActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: MessagePushRouter
    ): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 跳转并选择设备与属性
     * @param context Activity
     * @param param 请求参数
     */
    fun launchChooseLinkageActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: ChooseActionRouter
    ): PlugSceneResponse<Boolean> {
        // This also stays UNPROCESSED until an implementation overrides it.
        return PlugSceneResponse.UNPROCESSED
    }
}
