/*
 * Keeps one exposure manager per LifecycleOwner and reports recommend-card exposures to analytics.
 * The manager for an owner is created on its first request and dropped from the shared map when
 * that owner is destroyed. Click exposures and list exposures both go through
 * sceneRecommendCardExpose. That method finds the RecommendScene from the view holder's binding
 * adapter. It reports the scene only if the ItemViewReporterApi has not yet counted it, and then
 * marks it exposed so the same scene is not reported twice.
 */
package com.calverex.smart.scene.recommend.service

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.widget.exposure.api.ItemViewReporterApi
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi
import com.calverex.smart.scene.business.service.SceneRecommendExposureService
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.SceneListViewExposureManager
import com.calverex.smart.scene.recommend.list.RecommendListAdapter
import com.calverex.smart.scene.recommend.list.RecommendListViewHolder

class SceneRecommendExposureServiceImpl : SceneRecommendExposureService() {

    /**
     * 各 [LifecycleOwner] 对应的 sceneRecommendExposureApi, 以关联的 [LifecycleOwner] 为 key
     */
    private val sceneRecommendExposureApiMap: MutableMap<LifecycleOwner, SceneListViewExposureApi> = mutableMapOf()

    /**
     * A second call for the same owner returns the cached manager and adds no second observer. On
     * a first call, the observer is registered before the manager is stored, so every map entry
     * has a matching cleanup.
     */
    override fun obtainSceneRecommendExposureApi(lifecycleOwner: LifecycleOwner): SceneListViewExposureApi {
        // 当前 [LifecycleOwner] 已有相关 sceneRecommendExposureApi, 直接返回
        if (sceneRecommendExposureApiMap.containsKey(lifecycleOwner)) {
            L.i("SceneRecommendExposure", "$lifecycleOwner already has related sceneRecommendExposureApi.")
            // containsKey was just checked and the map holds only non-null values, so this lookup
            // returns the stored manager.
            return sceneRecommendExposureApiMap[lifecycleOwner]!!
        }
        // LifecycleOwner 销毁时从 sceneRecommendExposureApiMap 移除
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // The observer unregisters itself inside its own callback, so it runs once per
                // owner.
                owner.lifecycle.removeObserver(this)
                // remove returns null if the entry is already gone, and the log records that case
                // as false.
                val removeItem = sceneRecommendExposureApiMap.remove(owner)
                L.i("SceneRecommendExposure", "sceneRecommendExposureApiMap remove key: {$owner} suc? ${removeItem != null}")
            }

        })
        // 新构建一个
        val sceneRecommendExposureApi = SceneListViewExposureManager()
        sceneRecommendExposureApiMap[lifecycleOwner] = sceneRecommendExposureApi
        return sceneRecommendExposureApi
    }

    override fun onRecommendSceneClickExposure(
        exposePosition: Int,
        exposeView: RecyclerView.ViewHolder?,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    ) {
        sceneRecommendCardExpose(itemViewReporterApi, exposePosition, exposeView, source)
    }

    override fun onSceneListExposure(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    ) {
        // exposePosition and exposeView are paired by index, so exposeView must be at least as
        // long as exposePosition or the lookup throws.
        exposePosition.forEachIndexed { index: Int, curPos: Int ->
            val view = exposeView[index]
            // With completelyVisible set to true, only fully visible views are reported. A null
            // layoutManager makes the comparison false, so the view is logged as not visible.
            if (rv.layoutManager?.isViewPartiallyVisible(view,true,false) == true) {
                sceneRecommendCardExpose(itemViewReporterApi, curPos, rv.getChildViewHolder(view), source)
            } else {
                L.e("SceneRecommendExposure", "position: $curPos view is not visible.")
            }
        }
    }

    /**
     * Only RecommendListViewHolder instances are handled; other holders are ignored without a log.
     * position is used only in log text, and the scene is looked up by bindingAdapterPosition.
     */
    private fun sceneRecommendCardExpose(
        itemViewReporterApi: ItemViewReporterApi?,
        position: Int,
        viewHolder: RecyclerView.ViewHolder?,
        source: String?
    ) {
        if (viewHolder is RecommendListViewHolder) {
            val bindingAdapterPosition = viewHolder.bindingAdapterPosition
            L.d("SceneRecommendExposure", "position: $position viewHolder is RecommendListViewHolder, " +
                    "and bindingAdapterPosition: $bindingAdapterPosition, " +
                    "absoluteAdapterPosition: ${viewHolder.absoluteAdapterPosition}")
            // bindingAdapter is null for a holder that is no longer bound, and then no list is
            // available.
            val recommendListAdapter: RecommendListAdapter? = if (viewHolder.bindingAdapter is RecommendListAdapter) {
                viewHolder.bindingAdapter as RecommendListAdapter
            } else {
                L.e("SceneRecommendExposure", "position: $position viewHolder was recycled.")
                null
            }
            val currentList = recommendListAdapter?.currentList
            // A null list counts as size 0, so the range is empty and every position is rejected.
            // NO_POSITION (-1) is also rejected. For example, with 5 scenes, positions 0 to 4 pass
            // and 5 fails.
            if (bindingAdapterPosition in 0 until (currentList?.size ?: 0)) {
                // The range check passed, so the list and therefore the adapter are non-null here.
                val recommendScene: RecommendScene = recommendListAdapter!!.currentList[bindingAdapterPosition]
                val exposedCount = itemViewReporterApi?.getDataExposedCount(recommendScene.recommendId)
                // 已上报过的不再重复调用接口上报
                if (itemViewReporterApi != null && (exposedCount == null || exposedCount < 1)) {
                    // 执行上报
                    RecommendAnalysisUtil.exposeRecommendListSince550(recommendScene, bindingAdapterPosition, source)
                    // This is marked after reporting, so the next call sees a count of at least 1
                    // and skips this scene.
                    itemViewReporterApi.exposedKeyData(recommendScene.recommendId)
                } else {
                    L.i("SceneRecommendExposure", "recommendScene{Id: ${recommendScene.recommendId}}.name: " +
                            "${recommendScene.name} already exposed more than once.")
                }
            } else {
                L.e("SceneRecommendExposure", "recommendList.size: ${currentList?.size}, " +
                        "now adapterPos: $bindingAdapterPosition illegal!")
            }
        }
    }

    override fun onSceneConstructTemplateExposure(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi?
    ) {
    }

}
