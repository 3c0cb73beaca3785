/*
 * Supplies the scene tab to the tab host. It builds the tab's indicator view only when the app
 * config supports scenes, and it hands the fragment and the enter, leave and update callbacks to
 * the home service from MicroServiceUtil. Each of those calls is skipped when that service is
 * null. Extra work on entering the tab runs once per process, because the flag that guards it
 * lives in the companion object.
 */
package com.calverex.smart.scene.business

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.calverex.smart.api.tab.BaseTabWidget
import com.calverex.smart.scene.business.util.FrescoUtils
import com.calverex.smart.scene.business.util.HomeExposeUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.tab.ThingTabConfig
import com.calverex.stencil.config.ThingAppConfig

class NewSceneTabGetter : BaseTabWidget() {

    override fun getIndicatorView(context: Context): View? {
        // Returns null when scenes are not supported, so no indicator view is built in that case.
        return if (ThingAppConfig.getAppConfigBean(context).isSupportScene) {
            val contentView = ThingTabConfig.getInstance().makeTabItem(context)
            contentView.setTitle(ThingTabConfig.getInstance().getTitle(context, "scene"))
            contentView.contentView.contentDescription =
                context.resources.getString(R.string.auto_test_tab_smart)
            val drawable: Drawable? =
                ThingTabConfig.getInstance().getCustomDrawable(context, "scene")
            // A custom drawable is used exactly as supplied. The color filter is applied only to
            // the built-in normal and selected icons.
            if (drawable != null) {
                contentView.setIconDrawable(drawable)
            } else {
                contentView.setIconDrawable(
                    R.drawable.scene_ic_tab_normal,
                    R.drawable.scene_ic_tab_select
                )
                contentView.setIconColorFilter(
                    ThingTabConfig.getInstance().iconNormalColor,
                    ThingTabConfig.getInstance().iconSelectedColor
                )
            }
            contentView.contentView
        } else {
            null
        }
    }

    override fun getFragment(): Fragment? {
        return MicroServiceUtil.getHomeService()?.providerSceneHomeFragment()
    }

    override fun onEnter() {
        super.onEnter()
        MicroServiceUtil.getHomeService()?.onTabEnter()
        // isFirstLoad is shared by all instances, so the page-count start and the image check run
        // only on the first entry in the process.
        if(isFirstLoad){
            isFirstLoad = false
            HomeExposeUtil.getPageCountService()?.processStart("Scene")
            // checkVersionChange returns a nullable Boolean. Only true evicts the cached scene
            // images, while false or null leave them in place.
            FrescoUtils.checkVersionChange()?.let {
                if (it) FrescoUtils.evictSceneUriImage()
            }
        }
    }

    override fun onLeave() {
        super.onLeave()
        MicroServiceUtil.getHomeService()?.onTabLeave()
    }

    override fun updateCurrentFragment(fragment: Fragment) {
        super.updateCurrentFragment(fragment)
        MicroServiceUtil.getHomeService()?.updateFragment(fragment)
    }

    companion object {
        private var isFirstLoad = true
    }
}
