/*
 * Answers personal-center feature and settings questions by reading PackConfig keys, usually
 * passing a value from the app's resources as the default, and in places combining them with
 * region, login account or user extras. The methods share no state except the lazily resolved
 * Resources, so they can be called in any order once MicroContext has an application. Some answers
 * depend on services looked up at call time (user plugins, TangramApiService), and each such
 * method returns a fixed fallback when the service or its value is absent.
 */
package com.calverex.smart.personal.core

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.personal.core.config.UserAvatarMode
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.smart.utils.ThingCommonUtil
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum
import java.io.IOException

class PersonalConfigCoreImpl : IPersonalConfigCore {

    /**
     * Resolved on first use, so constructing the class does not touch MicroContext; every
     * resource-backed default below goes through this one instance.
     */
    private val resources: Resources by lazy {
        MicroContext.getApplication().resources
    }

    override fun isSupportScan(): Boolean {
        return PackConfig.getBoolean("is_scan_support", resources.getBoolean(R.bool.is_scan_support))
    }

    override fun isSupportHomeManager(): Boolean {
        return PackConfig.staticValueBoolean("is_support_home_manager", false)
    }

    override fun isSupportDeviceList(): Boolean {
        return PackConfig.staticValueBoolean("is_usercenter_show_devicelist", false)
    }

    override fun isSupportRecommendService(): Boolean {
        // Only the international region consults the flag, with the resource value as default; any
        // other region type always gets true.
        return if (ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()) PackConfig.getBoolean("is_recommend_service_support", resources.getBoolean(
            R.bool.is_recommend_service_support)) else true
    }

    override fun isSupportOutdoorOfflineStore(): Boolean {
        val isShow = PackConfig.getBoolean("is_support_outdoor_offline_store", resources.getBoolean(R.bool.is_support_outdoor_offline_store))
        val isShowOutdoorMap = PackConfig.getBoolean("is_support_builtin_map", resources.getBoolean(R.bool.is_support_builtin_map))
        val isOutdoorSupport = PackConfig.staticValueBoolean("is_outdoor_support", false)
        // All three flags must be true; the outdoor flag has no resource default and stays false
        // unless the pack config sets it.
        return isShow && isShowOutdoorMap && isOutdoorSupport
    }

    override fun isSupportHelpCenter(): Boolean {
        return PackConfig.getBoolean("is_about_menu_faq_need", resources.getBoolean(R.bool.is_about_menu_faq_need))
    }

    override fun isSupportOnlineCustomer(): Boolean {
        return PackConfig.getBoolean("is_online_customer_service_support", resources.getBoolean(R.bool.is_online_customer_service_support))
    }

    override fun isSupportLineNotify(): Boolean {
        // Needs both the flag and an account that isChina does not match; a logged-out user is
        // treated as not matching, so then the flag alone decides.
        return PackConfig.getBoolean("isSupportLineNotify", resources.getBoolean(R.bool.isSupportLineNotify)) && !isChina
    }

    override fun isShowAboutUs(): Boolean {
        return PackConfig.staticValueBoolean("is_show_about_us", false)
    }

    override fun getAboutUsUrl(): String? {
        val context = MicroContext.getApplication()
        val url: String
        val customUrl: String
        // Chinese locales use the plain asset and link key, others use the _en variants, though
        // both link keys share the same resource default.
        if (ThingUtil.isZh(context)) {
            url = "file:///android_asset/custom_manufactory_intro.html"
            customUrl = PackConfig.getString("custom_manufactory_intro_link", resources.getString(R.string.custom_manufactory_intro_link))
        } else {
            url = "file:///android_asset/custom_manufactory_intro_en.html"
            customUrl = PackConfig.getString("custom_manufactory_intro_link_en", resources.getString(R.string.custom_manufactory_intro_link))
        }
        // Null only when neither source exists, e.g. an empty custom link together with a missing
        // asset page.
        if (!existFile(context, url) && TextUtils.isEmpty(customUrl)) {
            return null
        }
        // A non-empty custom link wins over the bundled page even when the asset exists; the asset
        // URL is returned only when the link is empty and the file opened.
        return if (!TextUtils.isEmpty(customUrl)) customUrl else url
    }

    override fun getAboutCompanyName(): String {
        return resources.getString(R.string.company_name)
    }

    override fun isShowOpenSource(): Boolean {
        return PackConfig.staticValueBoolean("need_open_source", false)
    }

    override fun isSupportIfttt(): Boolean {
        return PackConfig.staticValueBoolean("is_ifttt_support", false)
    }

    override fun isSupportGesture(): Boolean {
        return PackConfig.getBoolean("is_gesture_support", resources.getBoolean(R.bool.is_gesture_support))
    }

    override fun isDataAuthDefaultOpen(): Boolean {
        return PackConfig.getBoolean("privacy_settings_data_analysis_checked", resources.getBoolean(R.bool.privacy_settings_data_analysis_checked))
    }

    override fun isMarketPushDefaultOpen(): Boolean {
        return PackConfig.getBoolean("privacy_settings_personalized_push_checked", resources.getBoolean(R.bool.privacy_settings_personalized_push_checked))
    }

    override fun isShowWithdrawConsent(): Boolean {
        return PackConfig.getBoolean("is_privacy_withdraw_enable", resources.getBoolean(R.bool.is_privacy_withdraw_enable))
    }

    override fun isShowInformationExport(): Boolean {
        return PackConfig.staticValueBoolean("is_show_person_info_export", false)
    }

    override fun isSupportThirdSdk(): Boolean {
        return PackConfig.getBoolean("is_third_sdk_enable", resources.getBoolean(R.bool.is_third_sdk_enable))
    }

    override fun isSupportChildPrivacy(): Boolean {
        return PackConfig.getBoolean("is_child_privacy_enable", resources.getBoolean(R.bool.is_child_privacy_enable))
    }

    override fun isOpenHomeDeviceDiscover(): Boolean {
        return PackConfig.getBoolean("is_open_home_device_discover", resources.getBoolean(R.bool.is_open_home_device_discover))
    }

    override fun getLineNotifyClientId(): String {
        return PackConfig.getString("lineNotifyClientID", "")
    }

    override fun getLineNotifyCallbackURL(): String {
        return PackConfig.getString("lineNotifyCallbackURL", "")
    }

    override fun getCustomerServiceHotline(): String? {
        val context = MicroContext.getApplication()
        // In the common app the logged-in user's phone code must be "86" (a null user gives null);
        // elsewhere the hotline shows only when ThingBaseSdk reports the account is not foreign.
        return if (ThingCommonUtil.isThingCommonApp(context)) {
            val user = PluginManager.service(IBaseUser::class.java)
            if ("86" == user?.phoneCode()) {
                PackConfig.getString("customer_service_hotline", resources.getString(R.string.customer_service_hotline))
            } else null
        } else {
            if (!ThingBaseSdk.isForeignAccount()) {
                PackConfig.getString("customer_service_hotline", resources.getString(R.string.customer_service_hotline))
            } else null
        }
    }

    override fun getUserAvatarMode(): UserAvatarMode {
        val res = PackConfig.getString("portrait_edit_mode", MicroContext.getApplication().resources.getString(R.string.portrait_edit_mode))
        // Maps the config string: "0" gives TAKE_PHOTO, "1" gives DEFAULT_ICON, and any other
        // value gives DISABLE.
        return if ("0" == res) {
            UserAvatarMode.TAKE_PHOTO
        } else if ("1" == res) {
            UserAvatarMode.DEFAULT_ICON
        } else UserAvatarMode.DISABLE
    }

    override fun getWechatBindSwitch(): ThirdBindSwitch {
        val res = PackConfig.getString("isBindedWechat", MicroContext.getApplication().getString(R.string.isBindedWechat))
        // "2" maps to OPEN, "3" to CLOSE_AGAIN, and any other string, e.g. "1", to CLOSE.
        return if ("2" == res) {
            ThirdBindSwitch.OPEN
        } else if ("3" == res) {
            ThirdBindSwitch.CLOSE_AGAIN
        } else ThirdBindSwitch.CLOSE
    }

    override fun getLineBindSwitch(): ThirdBindSwitch {
        val res = PackConfig.getString("isBindedLine", MicroContext.getApplication().getString(R.string.isBindedWechat))
        // Same string-to-switch mapping as the WeChat switch, read from the isBindedLine key.
        return if ("2" == res) {
            ThirdBindSwitch.OPEN
        } else if ("3" == res) {
            ThirdBindSwitch.CLOSE_AGAIN
        } else ThirdBindSwitch.CLOSE
    }

    override fun isMfaUserSettingSupport(): Boolean {
        var isSupport = false
        val plugin = PluginManager.service(IThingUserAggregationPlugin::class.java)
        // Any null along the plugin, user-core, user or extras chain skips the block and leaves
        // the result false.
        plugin?.userCoreManager?.user?.extras?.run {
            // Settings are read only when passwordSet is "1" (compared as text, so a numeric 1
            // also passes) and a setting entry exists.
            if (containsKey("passwordSet") && "1" == get("passwordSet").toString() && containsKey("setting")) {
                try {
                    // setting holds JSON text such as {"mfa":{"appOpen":1}}, which yields true;
                    // appOpen 0 yields false and a missing appOpen keeps false.
                    val option = JSON.parseObject(get("setting").toString())
                    if (option.getJSONObject("mfa") != null) {
                        option?.getJSONObject("mfa")?.run {
                            if (getInteger("appOpen") != null) {
                                isSupport = getInteger("appOpen") == 1
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON or a non-integer appOpen ends here; the error is logged and
                    // the result stays false.
                    L.e("PersonalAccountCoreImpl", e.message)
                }
            }
        }
        return isSupport
    }

    override fun isMfaUserSettingOpen(): Boolean {
        var isOpen = false
        val plugin = PluginManager.service(IThingUserAggregationPlugin::class.java)
        plugin?.userCoreManager?.user?.extras?.run {
            if (containsKey("passwordSet") && "1" == get("passwordSet").toString() && containsKey("setting")) {
                try {
                    val option = JSON.parseObject(get("setting").toString())
                    if (option.getJSONObject("mfa") != null) {
                        option?.getJSONObject("mfa")?.run {
                            // Same gating and parsing as isMfaUserSettingSupport but reads
                            // personOpen, e.g. {"mfa":{"personOpen":1}} gives true.
                            if (getInteger("personOpen") != null) {
                                isOpen = getInteger("personOpen") == 1
                            }
                        }
                    }
                } catch (e: Exception) {
                    L.e("PersonalAccountCoreImpl", e.message)
                }
            }
        }
        return isOpen
    }

    override fun isSupportChangeBoundAccount(): Boolean {
        // Defaults to true when the Tangram service, the LoginSDK:ChangeBindSwitch path or the
        // value is missing.
        return (MicroContext.findServiceByInterface<TangramApiService?>(TangramApiService::class.java.name)?.path("LoginSDK:ChangeBindSwitch")
            ?.valueBoolean("ChangeBindSwitch", true)) ?: true
    }

    private val isChina: Boolean
        get() {
            // Logged-out users and users without a domain count as outside the region; otherwise
            // only regionCode "AY" matches.
            val user = ThingHomeSdk.getUserInstance().user ?: return false
            if (user.domain == null) return false
            val regionCode = user.domain.regionCode
            return "AY" == regionCode
        }

    private fun existFile(context: Context, target: String): Boolean {
        val asset = context.assets
        try {
            asset.open(target.replace("file:///android_asset/", "")).close()
            return true
        } catch (e: IOException) {

        }
        return false
    }
}
