/*
 * Declares read-only queries for which entries and features the personal centre shows, plus the
 * values those entries need.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.personal.core.config.UserAvatarMode

/**
 * Which entries and features the personal centre shows, from the app's configuration.
 */
interface IPersonalConfigCore {

    fun isSupportScan(): Boolean

    fun isSupportHomeManager(): Boolean

    fun isSupportDeviceList(): Boolean

    fun isSupportRecommendService(): Boolean

    fun isSupportOutdoorOfflineStore(): Boolean

    fun isSupportHelpCenter(): Boolean

    fun isSupportOnlineCustomer(): Boolean

    fun isSupportLineNotify(): Boolean

    fun isShowAboutUs(): Boolean

    /**
     * Nullable, unlike the company name, so callers must handle a missing link.
     */
    fun getAboutUsUrl(): String?

    fun getAboutCompanyName(): String

    fun isShowOpenSource(): Boolean

    fun isSupportIfttt(): Boolean

    fun isSupportGesture(): Boolean

    fun isDataAuthDefaultOpen(): Boolean

    fun isMarketPushDefaultOpen(): Boolean

    fun isShowWithdrawConsent(): Boolean

    fun isShowInformationExport(): Boolean

    fun isSupportThirdSdk(): Boolean

    fun isSupportChildPrivacy(): Boolean

    fun isOpenHomeDeviceDiscover(): Boolean

    /**
     * Client id and callback URL for LINE Notify, both non-null.
     */
    fun getLineNotifyClientId(): String

    fun getLineNotifyCallbackURL(): String

    /**
     * Nullable: there may be no hotline.
     */
    fun getCustomerServiceHotline(): String?

    fun getUserAvatarMode(): UserAvatarMode

    /**
     * Three states rather than a Boolean, so closed-after-open can be told apart from closed.
     */
    fun getWechatBindSwitch(): ThirdBindSwitch

    fun getLineBindSwitch(): ThirdBindSwitch

    /**
     * Whether two-step sign-in can be set at all, separate from whether it is currently on.
     */
    fun isMfaUserSettingSupport(): Boolean

    fun isMfaUserSettingOpen(): Boolean

    fun isSupportChangeBoundAccount(): Boolean
}
