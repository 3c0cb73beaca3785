/*
 * Reports analytics events. event reads device, product and UI ids from an optional Bundle and
 * sends them, along with the event id, to the StatService that MicroContext's service manager
 * finds. With a null bundle the params map stays empty. If no StatService is registered, the event
 * is silently dropped.
 */
package com.calverex.smart.uibizcomponents.pull.utils

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

object StatUtils {
    //点击AI 下拉跳转按钮
    const val PULL_AI_AGENT: String = "thing_RmHnjKcr4c4R2F42xpJ4nSjp0OGu1QM3"

    //从AI 下拉跳转成功
    const  val PULL_AI_AGENT_SUCCESS: String = "thing_iBFGExXWJqfeknZDbOj9zKrdI1lJ4Jby"

    //关闭下拉 AI 弹窗
    const val CLOSE_AI_DIALOG: String = "thing_cwY8wAc03KTnkt4zEj0ZztOAH70ZQO8x"

    //选择3日不展示
    const val SELECT_3_DAY_NO_SHOW: String = "thing_F2lBcn9esNxpTR4BZhmHMgkxNphP5Xcm"

    //悬浮窗点击打开AI
    const val CLICK_AI_FLOATING: String = "thing_pgFMrMeVTZWNgXCubnEya45RIMK2RFLJ"

    //点击关闭常驻悬浮窗
    const val CLOSE_AI_SPACE: String = "thing_LyJnCfBzlRHyMQHo9xjhS3d8AXVDEh3z"

    //点击打开智能体会话框
    const val CLICK_AI_AGENT: String = "thing_2MPvD0Zhn8A2uifv1G0v3dGRQGbBcKNG"

    fun event(eventId: String, bundle: Bundle?) {
        var devId = ""
        var productId = ""
        var uiId = ""
        var params = HashMap<String, Any>()
        bundle?.let {
            // extraId takes priority, and devId is read only when extraId is missing or empty;
            // productId and extra_panel_pid work the same way.
            devId = bundle.getString("extraId") ?: ""
            productId = bundle.getString("productId") ?: ""
            uiId = bundle.getString("uiid") ?: ""
            if (TextUtils.isEmpty(devId)) {
                devId = bundle.getString("devId") ?: ""
            }
            if (TextUtils.isEmpty(productId)) {
                productId = bundle.getString("extra_panel_pid") ?: ""
            }
            // When a bundle is present, all three keys are always written, with an empty string
            // for any missing value.
            params["devId"] = devId
            params["pid"] = productId
            params["uiid"] = uiId
        }
        MicroContext.getServiceManager()
            .findServiceByInterface<StatService>(StatService::class.java.name)?.eventObjectMap(
                eventId, params
            )
    }
}
