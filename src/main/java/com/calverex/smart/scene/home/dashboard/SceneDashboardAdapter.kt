/*
 * Hosts the view built by an ISceneDashboardViewController as RecyclerView items, with diffing
 * keyed by PlaceHolderBean. Each created holder gets its view from initView and a lifecycle
 * observer added to the host Lifecycle. Each bind sends the current recommends and manuals to the
 * exposure manager and then to the controller. The observers are kept in a list so that detaching
 * from the RecyclerView can remove them and end each one.
 */
package com.calverex.smart.scene.home.dashboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewController
import com.calverex.smart.scene.home.exposure.SceneDashboardExposureManager
import com.calverex.smart.scene.home.exposure.SceneDashboardLifecycleObserver
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene

internal class SceneDashboardAdapter(
    val mContext: Context,
    val viewController: ISceneDashboardViewController,
    val lifecycle: Lifecycle,
) : ListAdapter<PlaceHolderBean, SceneDashboardViewHolder>(SceneDashboardDiff) {

    /**
     * Both checks use equals, so an item is rebound only when its submitted bean is not equal to
     * the old one.
     */
    private object SceneDashboardDiff : DiffUtil.ItemCallback<PlaceHolderBean>() {
        override fun areItemsTheSame(oldItem: PlaceHolderBean, newItem: PlaceHolderBean) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: PlaceHolderBean, newItem: PlaceHolderBean) =
            oldItem == newItem
    }

    /**
     * Read at bind time, not submitted through the diff; setting these alone does not rebind, and
     * a new list submission or notify call is needed.
     */
    var manuals: List<NormalScene>? = null
    var recommends: List<RecommendScene>? = null

    /**
     * Holds every observer created for a holder so it can be released on detach; without this they
     * would stay registered on the lifecycle.
     */
    private val lifecycleObservers = mutableListOf<SceneDashboardLifecycleObserver>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneDashboardViewHolder {
        L.i("SceneDashboardProvider", "onCreateViewHolder, parent: $parent")

        // The controller builds a new view for each holder, and the observer tracks that view for
        // exposure.
        val itemView = viewController.initView(mContext, parent)
        val observer = SceneDashboardLifecycleObserver(itemView)
        lifecycleObservers.add(observer)
        lifecycle.addObserver(observer)
        return SceneDashboardViewHolder(itemView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // A removed observer gets no ON_DESTROY, so it is ended here to cancel its collector.
        lifecycleObservers.forEach {
            lifecycle.removeObserver(it)
            it.onDestroy(LifecycleOwner { lifecycle })
        }
        lifecycleObservers.clear()
    }

    override fun onBindViewHolder(holder: SceneDashboardViewHolder, position: Int) {
        L.i(
            "SceneDashboardProvider",
            "onBindViewHolder, pos: $position, holder:$holder, h: ${holder.itemView.measuredHeight}, ph: ${(holder.itemView.parent as? View)?.measuredHeight}"
        )

        // Position is ignored, so every bound holder shows the same two lists; exposure data is
        // updated before the controller rebinds.
        SceneDashboardExposureManager.getInstance().bindDataInView(recommends, manuals)
        viewController.bindDataToView(recommends, manuals)
    }

}
