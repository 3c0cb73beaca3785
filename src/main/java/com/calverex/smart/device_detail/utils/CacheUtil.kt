/*
 * Stores per-product detail-page cell data in global preferences, keyed by the product id followed
 * by a cell type such as the constants below. Callers read and write through the DeviceBean or
 * GroupBean overloads, which build the key and JSON-encode values on write; reads return the
 * stored text unparsed. The cacheEnable property is re-evaluated on each call by asking the
 * Tangram API service for an oem:config flag, so the switch can change between calls.
 */
package com.calverex.smart.device_detail.utils

import com.alibaba.fastjson.JSON
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.stencil.utils.PreferencesGlobalUtil

object CacheUtil {
    private fun getCache(key: String): String {
        return PreferencesGlobalUtil.getString(key)
    }

    fun setCache(key: String, value: String?) {
        PreferencesGlobalUtil.set(key, value)
    }

    /**
     * 设备评价
     */
    @JvmStatic
    val DEVICE_EVALUATION_KEY: String = "device_evaluation"

    /** 设备来源相关 */
    @JvmStatic
    val DEVICE_FROM_KEY: String = "device_from"

    /** 是否显示红外网关子设备 */
    @JvmStatic
    val SHOW_INFRARED_GATEWAY_SUB_DEVICE: String = "show_infrared_gateway_sub_device"

    /** 离线设备警告 */
    @JvmStatic
    val OFF_LINE_WARN: String = "off_line_warn"

    /** 检测固件升级 */
    @JvmStatic
    val CHECK_FIRMWARE_UPDATE: String = "check_firmware_update"

    /** 产品说明 */
    @JvmStatic
    val PRODUCT_INSTRUCTION: String = "product_instruction"

    /** 推荐商品 */
    @JvmStatic
    val RECOMMEND_PRODUCTS: String = "recommend_products"

    /** 子设备转移 */
    @JvmStatic
    val SUB_DEVICE_MIGRATE: String = "sub_device_migrate"

    /** 第三方控制 */
    @JvmStatic
    val THIRD_PARTY_CONTROL: String = "third-party_control"

    /**
     * The key is productId + cellType with no separator, e.g. product "p1" with OFF_LINE_WARN
     * gives "p1off_line_warn", so every device of one product shares one entry. The stored JSON
     * text is returned as is.
     */
    fun getCache(bean: DeviceBean, cellType: String): String {
        return if (cacheEnable) CacheUtil.getCache(bean.productId + cellType) else ""
    }

    /**
     * Writes are skipped when cacheEnable is false, and DeviceBean reads return "" as well.
     */
    fun setCache(bean: DeviceBean, cellType: String, value: Any) {
        if (!cacheEnable) {
            return
        }
        // An empty String is stored as-is rather than JSON-encoded; any other value, including a
        // non-empty String, goes through fastjson, so readers must parse the text back.
        CacheUtil.setCache(
            bean.productId + cellType,
            if (value is String && value.isEmpty()) {
                ""
            } else {
                JSON.toJSONString(value)
            }
        )
    }

    fun getCache(bean: GroupBean, cellType: String): String {
        return if (cacheEnable) CacheUtil.getCache(bean.productId + cellType) else ""
    }

    /**
     * Builds the same productId + cellType key and JSON-encodes every value, including an empty
     * String.
     */
    fun setCache(bean: GroupBean, cellType: String, value: Any) {
        CacheUtil.setCache(bean.productId + cellType, JSON.toJSONString(value))
    }

    val cacheEnable: Boolean
        get() {
            // The service is looked up by interface name on every access; nothing is cached here.
            val service: MicroService = MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService::class.java.name)
            return (service as TangramApiService)
                .path("oem:config").valueBoolean("devicedetail_cache_enable", true)
        }
}
