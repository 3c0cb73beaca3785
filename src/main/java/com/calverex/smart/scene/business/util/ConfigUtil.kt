/*
 * Answers scene-feature questions for the scene module by reading several sources. These sources
 * are the current user from RelationUtil, with TemperatureUtils as the fallback when there is no
 * user, PackConfig flags, SDK account and country checks, and services looked up through
 * MicroContext. Three services are resolved lazily once and cached. When a lookup finds nothing,
 * the dependent method returns false or "". Most members are plain reads, while isNeedToBindMobile
 * may show a dialog and requestGuideMask asks another service to show a layer.
 */
package com.calverex.smart.scene.business.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.base.utils.ThingCountryUtils
import com.calverex.smart.base.utils.ThingTimeUtils
import com.calverex.smart.homepage.api.AbsHomeCustomToolbarService
import com.calverex.smart.homepage.mask.api.AbsGuideService
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.scene.business.R
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.thingmall.api.ThingMallService
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.TemperatureUtils

object ConfigUtil {
    /**
     * Serves both as the configured default and as the value used when the configured string does
     * not parse as an integer.
     */
    private const val HOME_DEVICE_RECOM_COUNT_FALLBACK = "20"

    val TEMPER_FAHRENHEIT: String = TemperatureUtils.TEMPER_FAHRENHEIT

    val TEMPER_CELSIUS: String = TemperatureUtils.TEMPER_CELSIUS

    val TEMPER_FAHRENHEIT_SIGN: String = TemperatureUtils.TEMPER_FAHRENHEIT_SIGN

    val TEMPER_CELSIUS_SIGN: String = TemperatureUtils.TEMPER_CELSIUS_SIGN

    const val TEMPER_FAHRENHEIT_SIGN1 = "°F"

    const val TEMPER_CELSIUS_SIGN1 = "°C"

    /**
     * Resolved on first access and kept, so a null lookup result is also kept, and isTemporaryUser
     * then stays false.
     */
    private val loginUserService by lazy {
        MicroContext.findServiceByInterface<AbsLoginPlugService>(
            AbsLoginPlugService::class.java.name
        )
    }

    private val mallService by lazy {
        MicroContext.findServiceByInterface<ThingMallService>(
            ThingMallService::class.java.name
        )
    }

    private val customToolBarService by lazy {
        MicroContext.findServiceByInterface<AbsHomeCustomToolbarService>(
            AbsHomeCustomToolbarService::class.java.name
        )
    }

    /**
     * The explicit JVM getter name keeps this property from clashing with the isForeignAccount()
     * function, which would otherwise have the same JVM signature.
     */
    @get:JvmName("isForeignAccountValue")
    val isForeignAccount: Boolean
        get() = ThingBaseSdk.isForeignAccount()

    // Callers use both the property and the function form.
    fun isForeignAccount(): Boolean = isForeignAccount

    // User temperature unit: 1 = Celsius, 2 = Fahrenheit
    @get:JvmName("isFahrenheitValue")
    val isFahrenheit: Boolean
        get() = RelationUtil.getUser()?.let { user ->
            user.tempUnit == 2
        } ?: TemperatureUtils.isFahrenheit()

    // Callers use both the property and the function form.
    fun isFahrenheit(): Boolean = isFahrenheit

    /**
     * Any tempUnit other than 1 yields the Fahrenheit sign, so 0 or 3 show the Fahrenheit sign.
     */
    @get:JvmName("tempUnitSignValue")
    val tempUnitSign: String
        get() = RelationUtil.getUser()?.let { user ->
            if (user.tempUnit == 1) TEMPER_CELSIUS_SIGN
            else TEMPER_FAHRENHEIT_SIGN
        } ?: TemperatureUtils.getTempUnitSign()

    // Callers use both the property and the function form.
    fun getTempUnitSign(): String = tempUnitSign

    /**
     * Uses the same mapping as tempUnitSign but returns the unit-name constants instead of the
     * signs.
     */
    val tempUnit: String
        get() = RelationUtil.getUser()?.let { user ->
            if (user.tempUnit == 1) TEMPER_CELSIUS
            else TEMPER_FAHRENHEIT
        } ?: TemperatureUtils.getTempUnit()

    fun getCountryCode(context: Context): String = ThingUtil.getCountryCode(context, "cn")

    /**
     * Inverts the smart-mall-site flag, so an absent flag, which defaults to false, reports OEM.
     */
    fun isOem(): Boolean =
        !(PackConfig.staticValueBoolean("is_use_smart_mall_site", false))

    private fun isTemporaryUser(): Boolean =
        loginUserService?.isTemporaryUser ?: false

    /**
     * Returns true only when the user has no non-blank mobile number and is not temporary; in that
     * case the confirm dialog has already been requested before the method returns.
     */
    fun isNeedToBindMobile(context: Context, serviceType: String): Boolean {
        val isEmpty =
            RelationUtil.getUserMobile().isNullOrBlank() && !isTemporaryUser()

        if (isEmpty) {
            // A serviceType of exactly "mobileVoiceSend" picks the phone tip, and every other
            // value picks the note tip.
            UIUtil.showConfirmDialog(
                context,
                context.getString(
                    if (serviceType == "mobileVoiceSend")
                        R.string.scene_bind_phone_tips else R.string.scene_bind_note_tips
                ),
                context.getString(R.string.scene_usage_tip),
                R.string.thing_scene_home_location_set,
                0,
                {
                    // The confirm action routes to the personal_info page, where the user can add
                    // the missing number.
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "personal_info"))
                }
            )

        }

        return isEmpty
    }

    /**
     * Get mall url
     *
     * @param url url
     * @return the mall user center url with its last path segment replaced by [url], or "" if unavailable
     */
    fun getMallUrl(url: String): String =
        mallService?.mallUserCenterUrl?.let { userCenterUrl ->
            val index = userCenterUrl.lastIndexOf("/")
            // The cut excludes the last slash, so url must bring its own: "a/b/center" with
            // "/list" gives "a/b/list", and a URL with no slash gives "".
            if (index >= 0) userCenterUrl.substring(startIndex = 0, endIndex = index) + url
            else ""
        } ?: ""

    fun isTime24Mode(context: Context): Boolean =
        try {
            // If the SDK check throws, the context-based 12-hour check decides instead.
            !ThingTimeUtils.isTimeMode12Hour()
        } catch (e: Exception) {
            !CommonUtil.isTimeMode12Hour(context)
        }

    fun showFamilyManageOnly(): Boolean =
        customToolBarService?.isShowFamilyOnly ?: false

    fun requestGuideMask(fragment: Fragment) {

        // This service is looked up on every call rather than cached; a null service or a null
        // obtain result makes the call do nothing.
        MicroContext.findServiceByInterface<AbsGuideService>(AbsGuideService::class.java.name)?.let {
            it.obtain(fragment)?.requestShowGuideMaskLayer()
        }

    }

    val isChina: Boolean
        get() = ThingCountryUtils.isChina()

    fun isSupportGeoInSideAndOutSide(): Boolean =
        PackConfig.staticValueBoolean(
            "is_in_out_scene_location_condition_enable",
            false
        )

    fun isBatchControlDeviceOpen(): Boolean =
        PackConfig.getBoolean("open_batch_control_device_for_scene", false)


    /**
     * Unlike the neighbouring flags, this one defaults to true when unset.
     */
    fun isDeviceStatusConditionOpen(): Boolean {

        return PackConfig.getBoolean("open_device_status_condition_for_scene", true)

    }

    fun isSceneSupportSaveAs(): Boolean =
        PackConfig.staticValueBoolean("is_scene_support_save_as", false)

    fun isGeofenceSupport(): Boolean =
        PackConfig.staticValueBoolean("is_geofence_support", false)

    /**
     * A configured value such as "abc" throws NumberFormatException and the method returns 20.
     */
    fun getHomeDeviceRecCount(): Int =
        try {
            PackConfig.getString(
                "home_device_recom_count",
                HOME_DEVICE_RECOM_COUNT_FALLBACK
            ).toInt()
        } catch (e: Exception) {
            HOME_DEVICE_RECOM_COUNT_FALLBACK.toInt()
        }

    /**
     * The result is nullable and is passed through unchanged, so callers must handle null
     * separately from false.
     */
    fun isIotScanPreview(): Boolean? =
        ThingSecurityPreferenceGlobalUtil.getBoolean("is_iot_preview_mode")
}
