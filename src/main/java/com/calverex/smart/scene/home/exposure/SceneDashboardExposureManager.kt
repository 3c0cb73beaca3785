/*
 * Reports which manual scenes in the dashboard list have been seen or clicked, sending each one as
 * an analytics event through AnalysisUtil with homeId, scene id and scene type. Callers bind the
 * recommend and manual lists first and then call start with the RecyclerView. start gets an item
 * reporter from a service found through MicroContext and registers a callback that maps the
 * exposed adapter positions onto the manual list, skipping the recommend rows that come first. One
 * shared instance holds the lists, homeId and the current reporter, and finish releases that
 * reporter.
 */
package com.calverex.smart.scene.home.exposure

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.widget.exposure.api.AbsItemViewReporterService
import com.calverex.smart.widget.exposure.api.ItemViewReporterApi
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.SceneType

class SceneDashboardExposureManager {

    /**
     * Replaced on each start and set to null by finish or by a start with no adapter; while it is
     * null, no exposure events are sent.
     */
    private var itemViewReporterApi: ItemViewReporterApi? = null

    /**
     * Recommend rows fill the first adapter positions, and only their count is used here.
     */
    var recommendList: List<RecommendScene>? = null

    var manualList: List<NormalScene>? = null

    private val absItemViewReporterService: AbsItemViewReporterService by lazy {
        MicroContext.findServiceByInterface(AbsItemViewReporterService::class.java.name)
    }

    var homeId = 0L

    fun bindDataInView(
        recommends: List<RecommendScene>?,
        manuals: List<NormalScene>?
    ) {
        recommends?.let {
            recommendList = it
        }
        // A null argument keeps the previous list, so this method cannot clear a list.
        manuals?.let {
            manualList = it
        }
    }

    /**
     * Maps an adapter position to a manual scene. With 3 recommends, pos 5 gives manualList[2] and
     * pos 1 gives null because it is a recommend row. An index beyond manualList throws inside the
     * try, and the method then returns null.
     */
    private fun getItemData(pos: Int): NormalScene? {
        var position = pos
        try {
            recommendList?.let {
                if (position < it.size) {
                    //推荐
                    return null
                } else {
                    position -= it.size
                }
            }
            return manualList?.get(position)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    fun start(recyclerView: RecyclerView) {
        L.d(SCENE_DASHBOARD_EXPOSURE_TAG, "start  ")
        // The previous reporter is reset and released before a new one is made, so only one
        // reporter is held at a time.
        itemViewReporterApi?.let {
            it.reset()
            it.release()
            itemViewReporterApi = null
        }

        // Without an adapter no new reporter is created, and the old one has already been dropped,
        // so exposure stays off until start is called again.
        if (recyclerView.adapter != null) {
            itemViewReporterApi = absItemViewReporterService.getItemReporter(recyclerView)
            itemViewReporterApi?.apply {
                setResumeInterval(3000)
                setTouchInterval(3000)
                onResume()
                L.d(SCENE_DASHBOARD_EXPOSURE_TAG, "onResume  ")
                setOnExposeCallback { exposePosition, list ->
                    L.d(SCENE_DASHBOARD_EXPOSURE_TAG, "onExpose size" + exposePosition?.size)
                    exposePosition?.let {
                        val allSize = recyclerView.adapter?.itemCount ?: 0
                        for (pos in it) {
                            L.d(SCENE_DASHBOARD_EXPOSURE_TAG, "exposePosition： $pos")
                            // Positions outside the adapter's current item count are skipped. For
                            // example, with 10 items, position 10 is ignored.
                            if (pos in 0 until allSize) {
                                val uiItem = getItemData(pos)

                                uiItem?.apply {
                                    exposeNormalScene(this)
                                }
                                if (uiItem == null)
                                    L.d(SCENE_DASHBOARD_EXPOSURE_TAG, "no find uiItem ")
                            }
                        }
                    }
                }
            }
        }
    }

    fun clickToExpose(uiItem: NormalScene) {
        exposeNormalScene(uiItem)
        // The click event is sent even when there is no reporter, although the exposure event is
        // then skipped.
        clickEventReport(uiItem.id, uiItem.sceneType())
    }

    private fun exposeNormalScene(uiItem: NormalScene) {
        try {
            val sceneId = uiItem.id
            val sceneType = uiItem.sceneType()
            itemViewReporterApi?.let {
                // A scene that the current reporter already counts as exposed is not reported
                // again.
                if (it.getDataExposedCount(sceneId) >= 1) { return }
                statServiceReportData(sceneId, sceneType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun clickEventReport(id: String?, type: SceneType?) {
        L.d(SCENE_DASHBOARD_EXPOSURE_TAG, "clickToExpose:$id")
        val param = HashMap<String, String>()
        param[SCENE_DASHBOARD_EXPOSURE_PARAM_homeId] = homeId.toString()
        param[SCENE_DASHBOARD_EXPOSURE_PARAM_sceneId] = id ?: ""
        param[SCENE_DASHBOARD_EXPOSURE_PARAM_sceneType] = type?.name ?: ""

        AnalysisUtil.eventMap(SCENE_DASHBOARD_CLICK_EVENT, param)
    }

    private fun statServiceReportData(id: String?, type: SceneType?) {
        L.d(SCENE_DASHBOARD_EXPOSURE_TAG, "exposeNormalScene:$id")
        try {
            // This is only reached from inside exposeNormalScene's non-null reporter check.
            itemViewReporterApi!!.exposedKeyData(id)
            val param = HashMap<String, String>()
            param[SCENE_DASHBOARD_EXPOSURE_PARAM_homeId] = homeId.toString()
            param[SCENE_DASHBOARD_EXPOSURE_PARAM_sceneId] = id ?: ""
            param[SCENE_DASHBOARD_EXPOSURE_PARAM_sceneType] = type?.name ?: ""

            AnalysisUtil.eventMap(SCENE_DASHBOARD_EXPOSURE_EVENT, param)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is the same teardown as the start of start(). Afterwards, exposures stop until the next
     * start, but clickToExpose still sends click events.
     */
    fun finish() {
        itemViewReporterApi?.apply {
            reset()
            release()
            itemViewReporterApi = null
        }
    }

    companion object {
        const val SCENE_DASHBOARD_EXPOSURE_PARAM_homeId = "homeId"
        const val SCENE_DASHBOARD_EXPOSURE_PARAM_sceneId = "sceneId"
        const val SCENE_DASHBOARD_EXPOSURE_PARAM_sceneType = "sceneType"
        const val SCENE_DASHBOARD_EXPOSURE_EVENT = "thing_ngpg944ikclg9eqwkh0zbltdz391wt6x"
        const val SCENE_DASHBOARD_CLICK_EVENT = "thing_sxuf2s7r0slekzat3gybm3f979ayzmct"
        const val SCENE_DASHBOARD_EXPOSURE_TAG = "SceneDashboardExposure"

        /**
         * Without this JvmName, the property getter would be named getInstance on the JVM and
         * would clash with the getInstance function below.
         */
        @get:JvmName("instanceValue")
        val instance = SceneDashboardExposureManager()

        // Callers use both the property and the function form.
        fun getInstance() = instance
    }
}
