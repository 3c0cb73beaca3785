/*
 * Builds the scene dashboard view: one RecyclerView that lists recommended scenes first and manual
 * scenes after them, and scrolls to changed items after a delay. initView must run before
 * bindDataToView. It inflates the layout, assigns rv and creates the adapters, and bindDataToView
 * then submits lists to whichever adapters exist. The manual adapter is built only when
 * onExecuteManual is non-null. The recommend adapter is built only when startForResult and a
 * dislike callback are non-null and the recommend service returns one. All scroll observers post
 * to one shared main-thread handler, so a newer change replaces any scroll still pending.
 */
package com.calverex.smart.scene.home.dashboard

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewController
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import kotlin.ReplaceWith

class SceneDashBoardController(
    override val onExecuteManual: ((sceneModel: NormalScene, cellPosition: Int) -> Unit)?,
    override val startForResult: ActivityResultLauncher<Intent>?,
    @Deprecated(
        message = "not recommend to use",
        replaceWith = ReplaceWith("newDislikeRecommend")
    )
    override val unlikeRecommend: ((bizId: Long) -> Unit)?,
    override val newDislikeRecommend: ((creatorUid: String, id: String) -> Unit)?
) : ISceneDashboardViewController {



    companion object {

        const val TAG = "SceneDashBoardController"
    }

    /**
     * Stays null until initView runs with a non-null onExecuteManual.
     */
    private var dashboardManualAdapter: DashboardManualAdapter? = null
    /**
     * Supplied by the recommend service; stays null when startForResult is null, both dislike
     * callbacks are null, or the service is absent.
     */
    private var dashboardRecommendAdapter: ListAdapter<RecommendScene, RecyclerView.ViewHolder>? =
        null
    /**
     * Assigned only in initView; the delayed scroll runnables read it, so they rely on initView
     * having run.
     */
    private lateinit var rv: RecyclerView

    /**
     * Shared by both adapters' observers; removeCallbacksAndMessages(null) clears every pending
     * post on it, so only the latest change scrolls.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    override fun initView(mContext: Context, parent: ViewGroup): View {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.scene_dashboard_fragment, parent, false)
        rv = rootView.findViewById(R.id.Rv)

        onExecuteManual?.apply {
            dashboardManualAdapter = DashboardManualAdapter(this).apply {
                registerAdapterDataObserver(
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onItemRangeInserted(posStart: Int, itemCount: Int) {
                            L.i(
                                TAG,
                                "DashboardManualAdapter onItemRangeInserted, posStart: $posStart, itemCount: $itemCount."
                            )
                            // Drops any pending scroll from either adapter, so a burst of inserts
                            // ends in one scroll 1000 ms after the last.
                            handler.removeCallbacksAndMessages(null)
                            handler.postDelayed({
                                // Manual items sit after the recommend items in the ConcatAdapter,
                                // so the position is offset; with 3 recommend items, an insert at
                                // manual position 2 scrolls to 5.
                                val recommendItemCount = dashboardRecommendAdapter?.itemCount ?: 0
                                rv.smoothScrollToPosition(recommendItemCount + posStart)
                            }, 1000L)
                        }
                    }
                )
            }
        }

        startForResult?.apply {
            // unlikeRecommend wins when both callbacks are set, and that branch registers no
            // observer, so recommend changes then cause no scroll.
            if (unlikeRecommend != null) {
                dashboardRecommendAdapter = MicroServiceUtil.recommendService
                    ?.providerDashboardRecommendAdapter(
                        context = mContext,
                        startForResult = this,
                        unlikeRecommend = unlikeRecommend
                    )
            } else if (newDislikeRecommend != null) {
                dashboardRecommendAdapter = MicroServiceUtil.recommendService
                    ?.providerDashboardRecommendAdapter(
                        context = mContext,
                        startForResult = this,
                        newDislikeRecommend = newDislikeRecommend
                    )?.apply {
                        registerAdapterDataObserver(
                            object : RecyclerView.AdapterDataObserver() {
                                override fun onItemRangeInserted(posStart: Int, itemCount: Int) {
                                    L.i(
                                        TAG,
                                        "DashboardRecommendAdapter onItemRangeInserted, posStart: $posStart, itemCount: $itemCount."
                                    )
                                    handler.removeCallbacksAndMessages(null)
                                    handler.postDelayed({
                                        // Recommend items come first in the combined list, so
                                        // posStart needs no offset here.
                                        rv.smoothScrollToPosition(posStart)
                                    }, 1000L)
                                }

                                // After a removal it scrolls to where the removed range began,
                                // which now holds the next item.
                                override fun onItemRangeRemoved(posStart: Int, itemCount: Int) {
                                    L.i(
                                        TAG,
                                        "DashboardRecommendAdapter onItemRangeRemoved, posStart: $posStart, itemCount: $itemCount."
                                    )

                                    handler.removeCallbacksAndMessages(null)
                                    handler.postDelayed({
                                        rv.smoothScrollToPosition(posStart)
                                    }, 1000L)
                                }
                            }
                        )
                    }
            } else {
                dashboardRecommendAdapter = null
            }
        }

        // Order matters: recommend items come first, which the manual observer's offset assumes.
        rv.adapter = if (dashboardRecommendAdapter != null) {
            ConcatAdapter(dashboardRecommendAdapter!!, dashboardManualAdapter!!)
        } else {
            dashboardManualAdapter
        }

        rv.itemAnimator = DefaultItemAnimator()
        // The decoration reads the combined item count, so the edge insets land on the first
        // recommend item and the last manual item.
        rv.addItemDecoration(SceneDashBoardItemDecoration(mContext))

        return rootView
    }

    override fun bindDataToView(
        recommendList: List<RecommendScene>?,
        manualList: List<NormalScene>?
    ) {
        // A null list is sent as empty, which clears that section.
        dashboardManualAdapter?.submitList(manualList ?: listOf())
        dashboardRecommendAdapter?.submitList(recommendList ?: listOf())
    }
}
