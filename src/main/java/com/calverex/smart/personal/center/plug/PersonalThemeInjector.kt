package com.calverex.smart.personal.center.plug

import android.app.Activity
import android.view.View
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.personal.center.plug.widget.PersonalProfileViewStub
import com.calverex.smart.uibizcomponents.profilePicture.api.IProfilePictureView
import com.calverex.smart.utils.CommonUtil

/**
 * Puts the home theme's skin of the me tab ("thing_personal") on the personal centre's views when
 * a home theme service is there; without one the views keep the app theme. The status bar takes
 * the profile head's navigation colour while the tab is in front.
 */
object PersonalThemeInjector {
    private const val TAB = "thing_personal"

    private val themeService: AbsHomeThemeService?
        get() = serviceOf(AbsHomeThemeService::class)

    @JvmStatic
    fun applyProfileStatusBarEnter(activity: Activity) {
        CommonUtil.initSystemBarColor(activity, PersonalProfileViewStub.FEATURE.getNavBackgroundColor())
    }

    @JvmStatic
    fun applyProfileStatusBarExit(activity: Activity) {
        CommonUtil.initSystemBarColor(activity)
    }

    @JvmStatic
    fun applyProfileRoot(view: View) = apply(view, TAB)

    @JvmStatic
    fun applyProfileToolbar(view: View) = apply(view, "${TAB}_toolbar")

    @JvmStatic
    fun applyProfileHead(view: View, profile: IProfilePictureView?) = apply(view, "${TAB}_head")

    @JvmStatic
    fun applyProfileHeadIcon(view: View) = apply(view, "${TAB}_head_icon")

    @JvmStatic
    fun applyProfileItem(view: View) = apply(view, "${TAB}_item")

    @JvmStatic
    fun applyProfileThirdService(view: View) = apply(view, "${TAB}_third_service")

    @JvmStatic
    fun applyProfileThirdServiceItem(view: View) = apply(view, "${TAB}_third_service_item")

    /** The menu groups as configured; a skin changes colours, not which cells show. */
    @JvmStatic
    fun applyProfileList(list: List<ArcherConfigGroupData>): List<ArcherConfigGroupData> = list

    private fun apply(view: View, attrs: String) {
        themeService?.applyTheme(view, attrs)
    }
}
