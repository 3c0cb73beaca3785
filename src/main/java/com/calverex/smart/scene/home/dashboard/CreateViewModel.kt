package com.calverex.smart.scene.home.dashboard

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate

/**
 * A page's scene business view model ([SceneDashboardWholeHouseViewModel]: runs and opens scenes,
 * keeps the home's scenes fresh) from the given store, so one page shares one.
 */
internal fun createViewModel(
    store: ViewModelStore,
    factory: ViewModelProvider.Factory,
    extras: CreationExtras
): SceneOperateViewModelDelegate =
    ViewModelProvider(store, factory, extras)[SceneDashboardWholeHouseViewModel::class.java]

/** The dashboard card's manager, from the scene home service. */
internal fun createSceneDashboardManager(): ISceneDashboardViewManager? =
    MicroServiceUtil.homeService?.providerSceneDashboardManager()
