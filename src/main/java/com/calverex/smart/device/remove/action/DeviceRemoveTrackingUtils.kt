/*
 * Builds analytics event payloads for device removal and device clicks, and hands them to the stat
 * service obtained through DeviceCoreProxy. The constants are the parameter keys for those
 * payloads, plus an unbind event number and a removal-type string. The two methods here use only
 * some of the keys. Each method fills an insertion-ordered map and fires one event under a fixed
 * event id.
 */
package com.calverex.smart.device.remove.action

import com.calverex.smart.device.remove.proxy.DeviceCoreProxy

import java.util.LinkedHashMap

class DeviceRemoveTrackingUtils {
    companion object {
        const val EVENT_UNBIND = 17

        const val RECORDER_UNBIND_FACTORY_RESET = "removeCompletely"

        const val THING_EVENT_PARAM_NAME_card_num = "card_num"
        const val THING_EVENT_PARAM_NAME_subId = "subId"
        const val THING_EVENT_PARAM_NAME_thing_id = "thingId"
        const val THING_EVENT_PARAM_NAME_device_group_id = "device_group_id"
        const val THING_EVENT_PARAM_NAME_position = "position"
        const val THING_EVENT_PARAM_NAME_list_type = "list_type"
        const val THING_EVENT_PARAM_NAME_is_share = "is_share"
        const val THING_EVENT_PARAM_NAME_category = "category"
        const val THING_EVENT_PARAM_NAME_category_code = "category_code"
        const val THING_EVENT_PARAM_NAME_is_simulation_device = "is_simulation_device"
        const val THING_EVENT_PARAM_NAME_have_quick_dp = "have_quick_dp"
        const val THING_EVENT_PARAM_NAME_tab_num = "tab_num"
        const val THING_EVENT_PARAM_NAME_remove_type = "remove_type"
        const val THING_EVENT_PARAM_NAME_pid = "pid"
        const val THING_EVENT_PARAM_NAME_page_name = "page_name"

        /**
         * Collects pid, category, category code, sub id, removal type and a virtual flag ("1" or
         * "0") from the cached device record. If no record exists for devId, the map stays empty
         * but the event is still sent.
         */
        fun statDeviceDeleteEvent(devId: String, removeType: String) {
            val params: MutableMap<String, String> = LinkedHashMap()
            val mDevBean = DeviceCoreProxy.getDeviceInfo(devId)
            if (mDevBean != null) {
                // 产品id
                val pid: String = mDevBean.productId
                params[THING_EVENT_PARAM_NAME_pid] = pid

                // 设备类型
                if (mDevBean.productBean != null) {
                    // The category keys are added only when the product bean is present, so a
                    // payload can hold pid and sub id without them.
                    val category = mDevBean.productBean.category
                    params[THING_EVENT_PARAM_NAME_category] = category

                    val categoryCode = mDevBean.productBean.categoryCode
                    params[THING_EVENT_PARAM_NAME_category_code] = categoryCode
                }

                params[THING_EVENT_PARAM_NAME_subId] = devId
                params[THING_EVENT_PARAM_NAME_remove_type] = removeType
                params[THING_EVENT_PARAM_NAME_is_simulation_device] =
                    if (mDevBean.isVirtual()) "1" else "0"
            }
            // The ?. call skips sending entirely when no stat service is registered.
            DeviceCoreProxy.statService?.event(
                "thing_Cab2Hogjhtk4F9rCykAkahfSzxsndbC2", params
            )
        }

        /**
         * Sends the device id and its list position under a separate event id, without looking up
         * the device record.
         */
        fun statDeviceClickEvent(devId: String, position: String) {
            val params: MutableMap<String, String> = LinkedHashMap()
            params[THING_EVENT_PARAM_NAME_thing_id] = devId
            params[THING_EVENT_PARAM_NAME_position] = position
            DeviceCoreProxy.statService?.event("thing_14vvby6hqfcv401nctnpim96t2jjdrl9", params)
        }
    }

}
