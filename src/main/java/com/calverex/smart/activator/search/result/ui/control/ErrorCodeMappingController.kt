/*
 * Turns an activation failure code into an ErrorInfoBean that carries a title text, a displayType
 * and an ordered list of icon-and-hint pairs, the same kind of list that ActivateFailureAdapter
 * renders row by row. The code is matched as an exact string against a fixed if-else chain. The
 * first matching branch wins, and several codes share one branch. Any code that matches no branch,
 * null included, falls through to a generic result picked by the mode argument. Titles become text
 * here through getString, while hint texts stay as string resource ids until a row is bound.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ErrorInfoBean
import com.calverex.smart.activator.ui.kit.utils.getString

object ErrorCodeMappingController {

    /**
     * Non-numeric code handled the same way as "3054" in the lookup, and it is public so callers
     * can pass this exact string.
     */
    val MATTER_GATEWAY_NOT_ONLINE = "MATTER_GATEWAY_NOT_ONLINE"

    /**
     * Drawable ids shared by the branches below, and several branches reuse the same icon for
     * different hints.
     */
    private val networkIconRes: Int = R.drawable.activate_icon_network
    private val routerIconRes: Int = R.drawable.activate_icon_router
    private val refreshIconRes: Int = R.drawable.activate_icon_refresh
    private val powerIconRes: Int = R.drawable.activate_icon_power
    private val qrcodeIconRes: Int = R.drawable.activate_icon_qrcode_error
    private val customServiceIconRes: Int = R.drawable.activate_icon_custom_service
    private val infoIconRes: Int = R.drawable.activate_icon_info

    /**
     * Used only by the 4G gateway branches, microchip for "10013" and sim for "10014".
     */
    private val microchipIconRes: Int = R.drawable.activate_icon_microchip
    private val simIconRes: Int = R.drawable.activate_icon_sim

    /**
     * Used only in the branch for "3054" and MATTER_GATEWAY_NOT_ONLINE.
     */
    private val phoneIconRes: Int = R.drawable.activate_icon_phone

    /**
     * 获取错误码以及对应的信息
     */
    fun getErrorInfoByCode(code: String?, mode: Int = ConfigModeEnum.MATTER.type): ErrorInfoBean {
        // The raw code is logged before any matching, so a null or unknown code still leaves a log
        // entry.
        logi("getErrorInfoByCode code = $code","ErrorCodeMappingController")
        // A new bean is built on each call with the code stored as given, and every branch below
        // only fills in fields on it. The "3060" to "3063" branches set no hint list, so
        // errorContents stays as the bean starts out.
        val errorBean = ErrorInfoBean(code = code)
        // Kotlin == on a String? compares content and is false for null, so a null code fails
        // every test and ends in the fallback branch.
        if (code == "3001") {
            errorBean.errorTitle = getString(R.string.wifi_info_fail)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(networkIconRes, R.string.input_wifi_info),
                ErrorInfoBean.ErrorDisplayBean(routerIconRes, R.string.check_wifi_config),
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.reset_rematch),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "3002") {
            // The reset hint comes before the Wi-Fi hint here, the reverse of the order in the
            // "3001" branch, and rows are shown in list order.
            errorBean.errorTitle = getString(R.string.thing_activator_add_device_failure_code_3)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.reset_rematch),
                ErrorInfoBean.ErrorDisplayBean(networkIconRes, R.string.input_wifi_info)
            )
        } else if (code == "3003") {
            errorBean.errorTitle = getString(R.string.dhcp_error)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(routerIconRes, R.string.restart_router),
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.reset_rematch),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "3004" || code == "3034") { // 发现设备失败，检查设备电池电量，再重新尝试配网
            // Two codes share this branch. For example, "3034" in any mode yields this title with
            // the power, reset-check and QR code hints in that order.
            errorBean.errorTitle = getString(R.string.discover_device_failure)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(powerIconRes, R.string.please_check_device_power_nearby),
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.check_reset),
                ErrorInfoBean.ErrorDisplayBean(qrcodeIconRes, R.string.check_qrcode_device_match)
            )
        } else if (code == "3005"
            || code == "3011"
        ) { // 连接设备失败
            // Like "3006", "3016", "3019" and "3028", this branch gives only the reset and
            // customer service hints, so only the title differs between them.
            errorBean.errorTitle = getString(R.string.connect_device_failure)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.reset_rematch),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "3006" ||
            code == "3016" ||
            code == "3019"
        ) { // 设备激活失败
            errorBean.errorTitle = getString(R.string.active_device_failure)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.reset_rematch),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "3007" ||
            code == "3008"
        ) {
            // The two timeout codes add a router restart hint between the reset and customer
            // service hints.
            errorBean.errorTitle = getString(R.string.timeout)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.reset_rematch),
                ErrorInfoBean.ErrorDisplayBean(routerIconRes, R.string.restart_router),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "3028") { // 设备激活失败
            // The title resource here is activate_device_failure, not the active_device_failure
            // used for "3006", "3016" and "3019", while the hints are the same.
            errorBean.errorTitle = getString(R.string.activate_device_failure)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.reset_rematch),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "3054" || code == MATTER_GATEWAY_NOT_ONLINE) {
            // Reached by "3054" or by the MATTER_GATEWAY_NOT_ONLINE string, and it is the only
            // branch that gives four hints for a matched code.
            errorBean.errorTitle = getString(R.string.thing_activator_no_available_thread_gateway)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(
                    routerIconRes,
                    R.string.thing_activator_no_available_thread_content
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    refreshIconRes,
                    R.string.thing_activator_restart_thread_gateway
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    networkIconRes,
                    R.string.thing_activator_no_available_thread_content_1
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    phoneIconRes,
                    R.string.thing_activator_no_available_thread_content_2
                )
            )
        } else if (code == "3055") {
            // "3055", "5001" and "5002" share this notice title, and each gives a single hint.
            errorBean.errorTitle = getString(R.string.thing_activator_ez_notice_title)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(
                    refreshIconRes,
                    R.string.thing_act_matter_certified_fail_tip
                )
            )
        } else if (code == "3060") {
            // "3060" to "3063" set only a title and displayType. The two assignments come in
            // either order because neither reads the other.
            errorBean.displayType = 2
            errorBean.errorTitle = getString(R.string.no_support_share_deivce_same_app)
        } else if (code == "3061") {
            errorBean.displayType = 2
            errorBean.errorTitle = getString(R.string.thing_activator_duplicate_scan_title)
        } else if (code == "3062") {
            errorBean.errorTitle =
                getString(R.string.thing_activator_matter_pid_is_not_support)
            errorBean.displayType = 2
        } else if (code == "3063") {
            errorBean.displayType = 2
            errorBean.errorTitle = getString(R.string.no_permission_add_device_connect_admin)
        } else if (code == "5001") {
            errorBean.errorTitle = getString(R.string.thing_activator_ez_notice_title)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(infoIconRes, R.string.matter_device_ble_active_fail)
            )
        } else if (code == "5002") {
            errorBean.errorTitle = getString(R.string.thing_activator_ez_notice_title)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(infoIconRes, R.string.matter_device_repeat_active)
            )
        } else if (code == "10011") {
            // The 4G gateway codes "10011", "10013", "10014" and "10015" all end with the same
            // reconnect hint followed by customer service. "10013" to "10015" each put a
            // cause-specific hint first.
            errorBean.errorTitle = getString(R.string.activate_4ggateway_failure_conn_fail)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(
                    refreshIconRes,
                    R.string.activate_4ggateway_failure_conn_fail_desc_tip
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "10013") {
            errorBean.errorTitle = getString(R.string.activate_4ggateway_failure_not_exist)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(
                    microchipIconRes,
                    R.string.activate_4ggateway_failure_not_exist_desc_tip
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    refreshIconRes,
                    R.string.activate_4ggateway_failure_conn_fail_desc_tip
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "10014") {
            errorBean.errorTitle = getString(R.string.activate_4ggateway_failure_sim_invalid)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(
                    simIconRes,
                    R.string.activate_4ggateway_failure_sim_invalid_desc_tip
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    refreshIconRes,
                    R.string.activate_4ggateway_failure_conn_fail_desc_tip
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else if (code == "10015") {
            errorBean.errorTitle = getString(R.string.activate_4ggateway_failure_signal_weak)
            errorBean.displayType = 2
            errorBean.errorContents = listOf(
                ErrorInfoBean.ErrorDisplayBean(
                    networkIconRes,
                    R.string.activate_4ggateway_failure_signal_weak_desc_tip
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    refreshIconRes,
                    R.string.activate_4ggateway_failure_conn_fail_desc_tip
                ),
                ErrorInfoBean.ErrorDisplayBean(
                    customServiceIconRes,
                    R.string.contact_customer_service_feedback
                )
            )
        } else {
            // Unmatched codes, null included, end here. The mode argument is read only in this
            // branch, so for a matched code it has no effect.
            if (mode == ConfigModeEnum.THING_4G_GW.type) {
                errorBean.errorTitle = getString(com.calverex.smart.activator.search.result.R.string.activate_device_failure)
                // Both fallback results use displayType 0 while every matched code uses 2, so a
                // caller can tell a recognised code from a generic result by this field.
                errorBean.displayType = 0
                // The fully qualified R is the same class imported above, so these ids equal
                // refreshIconRes and customServiceIconRes. This list therefore matches the hints
                // of the "3006" branch.
                errorBean.errorContents = listOf(
                    ErrorInfoBean.ErrorDisplayBean(
                        com.calverex.smart.activator.search.result.R.drawable.activate_icon_refresh,
                        com.calverex.smart.activator.search.result.R.string.reset_rematch
                    ),
                    ErrorInfoBean.ErrorDisplayBean(
                        com.calverex.smart.activator.search.result.R.drawable.activate_icon_custom_service,
                        com.calverex.smart.activator.search.result.R.string.contact_customer_service_feedback
                    )
                )
            } else {
                // Any mode whose type differs from THING_4G_GW's gets this title and four hints.
                // refreshIconRes appears twice, once for the reset check and once for the thread
                // sub-device check.
                errorBean.errorTitle = getString(R.string.thing_activator_add_device_timeout)
                errorBean.displayType = 0
                errorBean.errorContents = listOf(
                    ErrorInfoBean.ErrorDisplayBean(refreshIconRes, R.string.check_reset),
                    ErrorInfoBean.ErrorDisplayBean(
                        routerIconRes,
                        R.string.thing_activator_router_check
                    ),
                    ErrorInfoBean.ErrorDisplayBean(
                        networkIconRes,
                        R.string.thing_activator_wifi_check_freq
                    ),
                    ErrorInfoBean.ErrorDisplayBean(
                        refreshIconRes,
                        R.string.thing_activator_thread_sub_check
                    )
                )
            }
        }

        // The caller gets a new mutable bean on every call, so changing it does not affect later
        // lookups.
        return errorBean
    }
}
