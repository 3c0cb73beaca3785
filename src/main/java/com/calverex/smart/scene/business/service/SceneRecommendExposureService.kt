/*
 * Declares exposure reporting for recommended scene lists: a page obtains an exposure api bound to
 * its lifecycle owner, then reports clicks and visible items by list position.
 */
package com.calverex.smart.scene.business.service

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi
import com.calverex.smart.widget.exposure.api.ItemViewReporterApi

/** Reports which recommended scene cards of a list were seen or clicked; one exposure helper per page. */
abstract class SceneRecommendExposureService : MicroService() {

    abstract fun obtainSceneRecommendExposureApi(lifecycleOwner: LifecycleOwner): SceneListViewExposureApi

    abstract fun onRecommendSceneClickExposure(
        exposePosition: Int,
        exposeView: RecyclerView.ViewHolder?,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    )

    /**
     * Takes the RecyclerView with positions and views as separate lists; the reporter and source
     * are nullable.
     */
    abstract fun onSceneListExposure(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    )

    /**
     * Unlike the scene list form, it takes no source.
     */
    abstract fun onSceneConstructTemplateExposure(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi?
    )
}
