/*
 * Tracks which rows of a scene list are exposed on screen and forwards them to the scene recommend
 * exposure service. start asks the item reporter service for a reporter bound to the RecyclerView,
 * sets it up and resumes it, and finish tears it down. The only shared state is the volatile
 * reporter field, which is replaced only while holding the lock on this. Each start resets any
 * earlier reporter first, so start and finish may be called repeatedly in any order.
 */
package com.calverex.smart.scene.recommend

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.widget.exposure.api.AbsItemViewReporterService
import com.calverex.smart.widget.exposure.api.ItemViewReporterApi
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi
import com.calverex.smart.scene.business.service.SceneRecommendExposureService

class SceneListViewExposureManager : SceneListViewExposureApi {

        companion object {
            const val SCENE_EXPOSURE_TAG = "SceneRecommendExposure"
        }

        /**
         * Item Reporter
         */
        @Volatile
        private var itemViewReporterApi: ItemViewReporterApi? = null


        /**
         * Item Tracker
         */
        private val absItemViewReporterService : AbsItemViewReporterService? =
            MicroContext.findServiceByInterface(AbsItemViewReporterService::class.java.name)


        /**
         * Looked up once at construction; if it is null, exposures are still logged but not
         * forwarded anywhere.
         */
        private val sceneRecommendExposureService : SceneRecommendExposureService? =
            MicroContext.findServiceByInterface(SceneRecommendExposureService::class.java.name)


        override fun start(tabPos: Int?, recyclerView: RecyclerView, source: String?) {

            synchronized(this) {
                tabPos?.let {
                    L.d(SCENE_EXPOSURE_TAG, "tab: $it onResume")
                }
                // Releases a reporter left from an earlier start before a new one is made, so a
                // second start without finish does not leave two reporters on the list.
                tryReset()


                val adapter = recyclerView.adapter

                // For any other adapter, or none, no reporter is created and the field stays null
                // after the reset above.
                if (adapter != null && adapter is ConcatAdapter) {

                    this.itemViewReporterApi =
                        absItemViewReporterService?.getItemReporter(recyclerView)

                    itemViewReporterApi?.let {
                        it.setResumeInterval(3000L)
                        it.setTouchInterval(3000L)

                        // The callback hands over the reporter itself and the source given to this
                        // start, so each forwarded exposure knows which reporter and source
                        // produced it.
                        it.setOnExposeCallback { exposePosition, exposeView ->
                            L.d(SCENE_EXPOSURE_TAG, "onExpose size: ${exposePosition.size}")
                            sceneRecommendExposureService?.onSceneListExposure(
                                recyclerView,
                                exposePosition,
                                exposeView,
                                it,
                                source,
                            )
                        }
                        // Called only after both intervals and the callback have been set.
                        it.onResume()

                    }
                }
            }

        }

        override fun finish() {
            synchronized(this) {
                tryReset()
            }
        }

        override fun getCurItemViewReportApi(): ItemViewReporterApi? {
            return itemViewReporterApi
        }

        /**
         * 生成随机字符（length 未使用）
         */
        override fun generateRandomString(length: Int): String {
            return  RandomStringGenerator.generateRandomRtId()
        }

        /**
         * Callers hold the lock on this; calls reset, then release, then clears the field, and
         * does nothing when no reporter exists.
         */
        private fun tryReset() {
            itemViewReporterApi?.let {
                L.i(SCENE_EXPOSURE_TAG, "itemViewReporterApi reset")
                it.reset()
                it.release()
                this.itemViewReporterApi = null
            }
        }
    }
