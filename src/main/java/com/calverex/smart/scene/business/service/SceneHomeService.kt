/*
 * Declares what the home tab needs from the scene bundle: fragments and dashboard parts, tab enter
 * and leave hooks, and entry points to scene pages. DpcUtil reaches
 * providerSceneDashboardViewModel through this service.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager

/** The scene bundle's home tab: the scene lists page, the dashboard and a device's scenes. */
abstract class SceneHomeService : MicroService() {
    /**
     * Both fragment providers return nullable types, so the tab must cope with getting no
     * fragment.
     */
    abstract fun providerSceneHomeFragment(): Fragment?

    abstract fun providerSceneDashboardManager(): ISceneDashboardViewManager

    abstract fun providerSceneDashboardViewModel(mFragment: Fragment, mContext: Context): ISceneDashboadViewModel

    abstract fun providerSceneDashboardFragment(): Fragment?

    abstract fun refreshDashboardRecommend()

    abstract fun onTabEnter()

    abstract fun onTabLeave()

    abstract fun updateFragment(fragment: Fragment?)

    abstract fun launchDeviceScenesActivity(context: Context, deviceId: String?, groupId: String?)

    abstract fun clearCurEditScene(context: Context)

    abstract fun initSceneBusiness(activity: FragmentActivity)

    /**
     * Takes a non-null id and source, unlike the nullable ids of launchDeviceScenesActivity.
     */
    abstract fun clickScene(activity: FragmentActivity, sceneId: String, source: String)

    abstract fun launchSceneDetail(activity: FragmentActivity, sceneId: String)
}
