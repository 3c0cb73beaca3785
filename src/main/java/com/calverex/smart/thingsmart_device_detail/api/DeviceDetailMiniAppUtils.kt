/*
 * Decides whether a device detail page opens as a mini app or as the older H5 page, and launches
 * the mini app route. isOpenMiniApp checks, in order, the packaged flag, a remote demotion switch,
 * a blacklist matched against this device, a whitelist of user ids, and a percentage bucket
 * derived from an MD5 of the user id. Both remote values come from TangramApiService under the
 * path "deviceBiz:deviceDetail", with built-in defaults when the service or the value is missing.
 * Any exception along the way ends in false.
 */
package com.calverex.smart.thingsmart_device_detail.api

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.tangram.api.ConfigValueGetter
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.thingsmart_device_detail.api.bean.DeviceDetailMiniGrayscaleTest
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.smart.utils.ApplicationUtil
import com.calverex.stencil.utils.PadUtil
import java.security.MessageDigest
import kotlin.jvm.JvmStatic

/**
 * File.
 *
 *
 * Description:新设备详情灰度测试
 */
object DeviceDetailMiniAppUtils {
    private const val DEVICE_DETAIL = "MiniGrayscaleUtils"
    /**
     * Default rollout config used when none arrives remotely: buckets 0 to 9 of 100 are admitted,
     * and there are no whiteList or blackList entries.
     */
    private const val DEVICE_DETAIL_CONFIG =
        "{\"min\": 0,\"max\": 10,\"uniqueCode\": \"entryyvaqnocapvsl1\"}"

    /**
     * is Open MiniApp.
     * 用于控制小程序“即设备灰度发布”的能力。
     *
     *
     * 小程序: 传true, 不受管控，走小程序
     * H5: 传false, 不受管控，走老的H5
     */
    @JvmStatic
    fun isOpenMiniApp(context: Context?): Boolean {
        try {

            //读取宿主配置包中的配置，如果为true则走小程序，完全不走后台白名单
            val defValue = context?.resources?.getBoolean(R.bool.device_detail_mini_program) ?: false
            if (PackConfig.getBoolean("device_detail_mini_program", defValue)) {
                return true
            }

            // The switch defaults to true, so unless remote config sets it to false, every check
            // below is skipped and the H5 page is used.
            if (demotionDeviceDetailMini) {
                return false
            }

            L.i(DEVICE_DETAIL, "is demotion: $demotionDeviceDetailMini")

            // Read once into a local so the blacklist check and the whitelist and bucket checks
            // all use the same parsed config; each property access queries the service and parses
            // the JSON again.
            val deviceDetailMiniGrayscaleTest: DeviceDetailMiniGrayscaleTest? =
                deviceDetailMiniGrayscaleTest

            if (blackList(context, deviceDetailMiniGrayscaleTest)) {
                return false
            }

            val userCoreManager =
                PluginManager.service(IThingUserAggregationPlugin::class.java)
                    ?.getUserCoreManager()

            val user = userCoreManager?.user

            // Without a signed-in user or a parsed config, neither the whitelist nor the bucket is
            // checked and the result is false.
            if ((null != user) && (deviceDetailMiniGrayscaleTest != null)) {
                // md5ToInt yields 0 to 255, so the bucket is 0 to 99; for example, a last hash
                // byte of 200 gives bucket 0, which falls inside the default range [0, 10).
                val uid = md5ToInt(user.uid) % 100
                L.i(DEVICE_DETAIL, "uid:" + user.uid + ", uid rang: " + uid)
                if (deviceDetailMiniGrayscaleTest.whiteList
                        ?.contains(user.uid) == true
                ) {
                    return true
                }
                // min is inclusive and max is exclusive, so min 0 with max 100 admits every
                // bucket, and equal values admit none.
                if ((uid >= deviceDetailMiniGrayscaleTest.min) && (uid < deviceDetailMiniGrayscaleTest.max)) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Returns true only when at least one criterion is set and each set criterion contains this
     * device's value; an empty criterion places no limit. For example, if brand and type are set
     * and type holds only "pad", a phone is not blacklisted.
     */
    private fun blackList(context: Context?,
        deviceDetailMiniGrayscaleTest: DeviceDetailMiniGrayscaleTest?): Boolean {
        val blackList = deviceDetailMiniGrayscaleTest?.blackList
        // No config, or no android section, means nothing is blacklisted.
        val android = blackList?.android ?: return false
        val appVersionName = ApplicationUtil.getAppVersionName() ?: ""
        val systemVersion = Build.VERSION.RELEASE
        val name = Build.MODEL
        val brand = Build.BRAND
        val type: String = if (PadUtil.isPadDevice()) {
            "pad"
        } else {
            "phone"
        }

        if (!(android.brand.isNullOrEmpty()) && !(android.brand.contains(brand) ?: false)) {
            return false
        } else if (!(android.type.isNullOrEmpty()) && !(android.type.contains(type) ?: false)) {
            return false
        } else if (!(android.model.isNullOrEmpty()) && !(android.model.contains(name) ?: false)) {
            return false
        } else if (!(android.systemVersion.isNullOrEmpty()) && !(android.systemVersion.contains(
                systemVersion) ?: false)
        ) {
            return false
        } else if (!(android.appVersion.isNullOrEmpty()) && !(android.appVersion.contains(
                appVersionName) ?: false)
        ) {
            return false
        } else if (!((android.brand.isNullOrEmpty()) && (android.type.isNullOrEmpty()) && (android.model.isNullOrEmpty()) && (android.systemVersion.isNullOrEmpty()) && (android.appVersion.isNullOrEmpty()))) {
            return true
        }
        return false
    }

    private val demotionDeviceDetailMini: Boolean
        get() {
            val userService = MicroServiceManager.getInstance()
                .findServiceByInterface<TangramApiService>(TangramApiService::class.java.name)

            if (userService != null) {
                val piTangram: ConfigValueGetter? = userService.path("deviceBiz:deviceDetail")
                // A missing service, path or key each count as demoted.
                return piTangram?.valueBoolean("demotionDeviceDetailMini", true) ?: true
            }
            return true
        }

    /**
     * 从后台获取灰度配置
     *
     * @return 获取灰度配置
     */
    private val deviceDetailMiniGrayscaleTest: DeviceDetailMiniGrayscaleTest?
        get() {
            val userService = MicroServiceManager.getInstance()
                .findServiceByInterface<TangramApiService>(TangramApiService::class.java.name)

            // Each missing link falls back to the default config string rather than to null.
            var jsonValue: String = DEVICE_DETAIL_CONFIG
            if (userService != null) {
                val config = userService.path("deviceBiz:deviceDetail")
                jsonValue =
                    config?.valueString("deviceDetailMiniGrayscaleTest", DEVICE_DETAIL_CONFIG)
                        ?: DEVICE_DETAIL_CONFIG
            }

            L.e(DEVICE_DETAIL, jsonValue)

            // fastjson throws on malformed JSON; isOpenMiniApp catches this and returns false.
            return JSON.parseObject(jsonValue,
                DeviceDetailMiniGrayscaleTest::class.java)
        }

    /**
     * 计算字符串的MD5 hash值，并取最后一个字节转换为0-255范围内的整数。
     * Calculate the MD5 hash value of a string and convert the last byte to an integer in the range of 0-255.
     *
     * @param inputString 输入的字符串
     * @return MD5 hash的最后一个字节对应的整数值
     */
    private fun md5ToInt(inputString: String): Int {
        try {
            val digest = MessageDigest.getInstance("MD5")
            val inputBytes = inputString.toByteArray(Charsets.UTF_8)
            val hashBytes = digest.digest(inputBytes)

            // 取最后一个字节
            return hashBytes[hashBytes.size - 1].toInt() and 0xFF
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure 0 is returned, which is bucket 0 and so falls inside the default range.
            return 0
        }
    }

    /**
     * Goto DeviceDetail mini app.
     *
     * @param groupId    是否是Group设备详情
     * @param context
     * @param devId
     * @param extra      透传给小程序的参数，key="extra", value类型个对象
     */
    @JvmStatic
    fun gotoDeviceDetailMiniApp(
        context: Context?, devId: String?, groupId: Long = 0, extra: Bundle? = null,
    ) {
        // Carries the same uniqueCode literal as the default config. specificId is the group id
        // when groupId is positive (groupId 42 gives "42") and otherwise the device id, which may
        // be null; extra is nested as given and may also be null.
        val bundle = Bundle()
        bundle.putString("uniqueCode", "entryyvaqnocapvsl1")
        bundle.putString("deviceId", devId)
        bundle.putLong("groupId", groupId)
        if (groupId > 0) {
            bundle.putString("specificId", groupId.toString())
        } else {
            bundle.putString("specificId", devId)
        }
        bundle.putBundle("extra", extra)
        bundle.putString("miniAppTransition", "right")
        UrlRouter.execute(UrlRouter.makeBuilder(context, "miniApp", bundle))
    }
}
