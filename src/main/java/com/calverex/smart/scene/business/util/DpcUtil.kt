package com.calverex.smart.scene.business.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.service.SceneHomeService

/** The home dashboard's (dpc) access to the scene tab. */
object DpcUtil {
    /** The scene tab's dashboard view models, from the scene home service; null without one. */
    fun getSceneTabViewModelService(): SceneTabViewModelService? =
        MicroServiceUtil.homeService?.let { SceneTabViewModelService(it) }

    class SceneTabViewModelService(private val homeService: SceneHomeService) {
        /** The dashboard view model of a page (one per fragment). */
        fun getViewModel(fragment: Fragment, context: Context): ISceneDashboadViewModel =
            homeService.providerSceneDashboardViewModel(fragment, context)
    }
}
