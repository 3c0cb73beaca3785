package com.calverex.smart.scene.business.dpc

import android.content.Context
import androidx.fragment.app.Fragment

/** The home dashboard's scene card logic: loads the lists for a page and hands them to its callback. */
interface ISceneDashboardViewManager {
    fun init(fragment: Fragment, context: Context, dashboardCallBack: ISceneDashboardCallBack)

    fun onDestroy()

    fun refreshData()

    fun getSceneDashboardController(mContext: Context, mFragment: Fragment): ISceneDashboardViewController
}
