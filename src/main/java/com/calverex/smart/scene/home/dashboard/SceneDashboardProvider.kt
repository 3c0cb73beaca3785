/*
 * Supplies a scene dashboard list to its hosting container and keeps it in sync with data pushed
 * back by a scene dashboard view manager. onCreate initializes the lazily created manager with the
 * container's fragment and this provider as callback, then asks it for the view controller that
 * getAdapter later passes into each new adapter, so onCreate has to run first. The manager
 * delivers recommended and manual scenes through onResult, which caches them and rebinds the
 * current adapter if one exists. bindData copies the cached lists into the adapter and submits at
 * most one placeholder row.
 */
package com.calverex.smart.scene.home.dashboard

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dpc.provider.extension.LifecycleProvider
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.scene.business.dpc.ISceneDashboardCallBack
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewController
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene

class SceneDashboardProvider : LifecycleProvider(), ISceneDashboardCallBack {

    companion object {
        const val TAG = "SceneDashboardProvider"
    }

    private var adapter: SceneDashboardAdapter? = null

    private var recommendList: List<RecommendScene>? = null
    private var manualList: List<NormalScene>? = null

    private var sceneDashboardController: ISceneDashboardViewController? = null

    /**
     * Created on first access; if it is null, every manager call below is skipped by the safe
     * calls and the controller stays null.
     */
    private val sceneDashboardManager: ISceneDashboardViewManager?
            by lazy { createSceneDashboardManager() }

    override fun onCreate(context: Context?, iContainer: IContainer?, extParam: ExtParam) {
        super.onCreate(context, iContainer, extParam)
        // Initialization runs before the controller is requested; the non-null assertions throw if
        // the context, container or its fragment is missing.
        sceneDashboardManager?.init(
            fragment = mIContainer!!.fragment!!,
            context!!,
            dashboardCallBack = this
        )
        sceneDashboardController = sceneDashboardManager?.getSceneDashboardController(
            context!!,
            iContainer!!.fragment!!
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        sceneDashboardManager?.onDestroy()
    }

    /**
     * Every call builds a fresh adapter and replaces the cached one, so onResult only rebinds the
     * latest; it throws if onCreate left the controller null.
     */
    override fun getAdapter(): RecyclerView.Adapter<*> {
        return SceneDashboardAdapter(
            mContext = mContext!!,
            viewController = sceneDashboardController!!,
            lifecycle = lifecycle
        ).also { adapter = it }
    }

    override fun reloadProvider() {
        L.i("SceneDashboardProvider", "reloadProvider from dpcContainer.")
        sceneDashboardManager?.refreshData()
        // The manager is asked to reload its data, and the container is asked to refresh this
        // provider.
        mIContainer?.refreshProvider(this)
    }

    override fun onResult(recommendList: List<RecommendScene>?, manualList: List<NormalScene>?) {
        L.i("SceneDashboardProvider", "onResult, recommendList.size: ${recommendList?.size}, manualList.size: ${manualList?.size}")
        // A null argument keeps the previously cached list, so onResult(null, emptyList()) keeps
        // the recommendations but clears the manual scenes.
        if (recommendList != null) {
            this.recommendList = recommendList
        }

        if (manualList != null) {
            this.manualList = manualList
        }

        adapter?.let {
            L.i("SceneDashboardProvider", "bindData manually")
            bindData(it)
        }
    }

    override fun bindData(adapter: RecyclerView.Adapter<*>) {
        // The cast throws ClassCastException for any adapter that getAdapter did not create.
        val realAdapter = adapter as SceneDashboardAdapter
        realAdapter.recommends = recommendList
        realAdapter.manuals = manualList

        // A single placeholder item is shown only when there is any scene to display
        val list = ArrayList<PlaceHolderBean>()
        // With no recommendations and 3 manual scenes the list holds one item; with both lists
        // null or empty it is empty and no row is shown.
        if (recommendList?.isNotEmpty() == true ||
            manualList?.isNotEmpty() == true) {
            list.add(PlaceHolderBean())
        }

        L.i("SceneDashboardProvider", "submitList bindData size=${list.size}")
        realAdapter.submitList(list)
    }

}
