/*
 * Sends panel usage events to the stat service: callers get the single shared instance through
 * getInstance and call handleLog with one of the companion's event constants and optional
 * parameters. handleLog turns the event constant into a fixed tag string and forwards the tag and
 * parameters to the StatService found at construction time. When no StatService is registered, a
 * call is only written to L and otherwise dropped.
 */
package com.calverex.smart.device_detail.utils

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

/**
 * <p>
 *      用于面板使用日志的记录
 * </p>
 */
class DeviceDetailLogRecorder private constructor() {

    /**
     * Resolved once when the singleton is built; a service registered later is not picked up by
     * this instance.
     */
    private val statService: StatService? =
        MicroContext.getServiceManager().findServiceByInterface(
            StatService::class.java.name
        ) as StatService?


    /**
     *   调用行为日志接口，进行日志打点统计
     *   @param panelEvent Int 面板打点事件类型，取值目前只有这几个，具体参考此类的伴生对象对应的常量值
     *   @param parameterMap Map<String,Any>  打点 数据
     *
     */
    fun handleLog(panelEvent: Int, parameterMap: Map<String, Any>?) {
        L.d(TAG, "handle panel event log:$panelEvent")
        // An event value with no matching branch keeps this initial empty tag and is still
        // forwarded below.
        var uniqueTag = ""
        // Each branch sets one fixed tag per event; the tags are opaque strings passed through
        // unchanged.
        when (panelEvent) {
            //点击编辑分组按钮
            LOG_PANEL_CALL_EDIT_GROUP_CLICK -> {
                uniqueTag = "bd23ecc8a5f72de3c88eb6dfc15cc022"
            }
            //绑定分组到家庭
            LOG_PANEL_CALL_LINK_GROUP_TO_HOME -> {
                uniqueTag = "2e41799eedc1b691b3ed62f8f055d8a7"
            }

            //搬移设备分组
            LOG_PANEL_CALL_MOVE_DEVICE_TO_GROUP -> {
                uniqueTag = "0d161de239fb7939c4d483c7f10fa2e3"
            }

            //点击设备移出行为
            LOG_PANEL_CALL_DEVICE_REMOVE_CLICK -> {
                uniqueTag = "537dc57e13433a622a598af6d66bfa76"
            }
            //确认移除设备
            LOG_PANEL_CALL_DEVICE_REMOVE_SUBMIT -> {
                uniqueTag = "cd177132df40c87ad222257c46d86319"
            }

            //跳转 设备分享
            LOG_PANEL_CALL_GOTO_DEVICE_SHARE -> {
                uniqueTag = "a5b0ac4086e5417d5d4b076d38bc66aa"
            }

            //智能场景入口点击事件统计
            LOG_PANEL_CALL_SMART_SCENE_ENTER_CLICK -> {
                uniqueTag = "59854d971407f10ebe5b80fc945cc33f"
            }

            //分享的设备 显示通知设置详情
            LOG_PANEL_CALL_SHARE_MESSAGE_SWITCH_CLICK -> {
                uniqueTag = "a3bb341d27dd08fe0230ba29bf6e05d9"
            }

            //经典带Tab模式 设备详情展示 埋点事件
            LOG_PANEL_SHOW_DEVICE_LIST -> {
                uniqueTag = "44050ab24b8a7a804cffd77c546f9a52"
            }

            //增值服务模块，事件点击和展示统计
            LOG_PANEL_CALL_ADVISE_EVENT_STATUS_TYPE -> {
                uniqueTag = "313feb9fdb407bcf03a28ce0e1e3765d"
            }
        }
        // A non-null map goes through eventObjectMap together with the parameters; a null map
        // sends only the tag through event.
        statService?.let {
            if (parameterMap != null) {
                it.eventObjectMap(uniqueTag, parameterMap)
            } else {
                it.event(uniqueTag)
            }
        }
    }


    companion object {
        private const val TAG = "PanelLogRecorder"


        /**
         * 点击编辑分组按钮
         */
        const val LOG_PANEL_CALL_EDIT_GROUP_CLICK: Int = 0x1

        /**
         * 关联分组至家庭的事件
         */
        const val LOG_PANEL_CALL_LINK_GROUP_TO_HOME: Int = 0x2

        /**
         * 搬移设置到指定分组
         */
        const val LOG_PANEL_CALL_MOVE_DEVICE_TO_GROUP: Int = 0x3

        /**
         * 点击设备移除
         */
        const val LOG_PANEL_CALL_DEVICE_REMOVE_CLICK: Int = 0x4

        /**
         * 确认移除设备
         */
        const val LOG_PANEL_CALL_DEVICE_REMOVE_SUBMIT: Int = 0x5

        /**
         * 跳转 设备分享列表
         */
        const val LOG_PANEL_CALL_GOTO_DEVICE_SHARE: Int = 0x6

        /**
         * 智能场景入口事件统计
         */
        const val LOG_PANEL_CALL_SMART_SCENE_ENTER_CLICK: Int = 0x7

        /**
         * 显示通知的开关更改详情
         */
        const val LOG_PANEL_CALL_SHARE_MESSAGE_SWITCH_CLICK = 0x8

        /**
         * 部分面板展示的 设备卡片埋点事件统计
         */
        const val LOG_PANEL_SHOW_DEVICE_LIST = 0x9

        /**
         * 增值icon入口点击和展示统计
         */
        const val LOG_PANEL_CALL_ADVISE_EVENT_STATUS_TYPE = 0x10

        /**
         * Volatile so a thread reading the field outside the lock sees a fully built instance.
         */
        @Volatile
        private var panelLogRecorder: DeviceDetailLogRecorder? = null

        /**
         * Double-checked locking: the first null check skips the lock once the instance exists,
         * and the second, inside the class lock, stops two racing threads from each building one.
         */
        fun getInstance(): DeviceDetailLogRecorder {
            if (panelLogRecorder == null) {
                synchronized(DeviceDetailLogRecorder::class.java) {
                    if (panelLogRecorder == null) {
                        panelLogRecorder = DeviceDetailLogRecorder()
                    }
                }
            }
            // Non-null here because the branch above assigned it, and the field is never cleared.
            return panelLogRecorder!!
        }
    }
}
