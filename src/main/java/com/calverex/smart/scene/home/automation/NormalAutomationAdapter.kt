/*
 * Shows automation scenes in a RecyclerView and diffs updates by scene id, and by name, enabled
 * flag, conditions, actions and status. Each row is inflated into a NormalAutomationViewHolder,
 * and v6 holders get a fixed card height. Binding position 0 registers the adapter as a pre-draw
 * listener on that row. The next pre-draw ends the scene page exposure count and removes the
 * listener through a weak reference.
 */
package com.calverex.smart.scene.home.automation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.HomeExposeUtil
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.home.databinding.NormalAutomationItemBinding
import java.lang.ref.WeakReference

internal class NormalAutomationAdapter(
    private val onAutomationClickListener: OnAutomationClickListener
) : ListAdapter<DiffNormalScene, RecyclerView.ViewHolder>(AutomationDiff),
    ViewTreeObserver.OnPreDrawListener {

    /**
     * Holds the row at position 0 weakly, so onPreDraw can unregister from its tree observer
     * without keeping the view alive.
     */
    private var mWeakView: WeakReference<View>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val parentId = parent.id
        val param = itemHeight
        L.d(TAG, "onCreateViewHolder, parentId: $parentId, viewType: $viewType," +
                " itemHeight: $param")

        val binding = NormalAutomationItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        val holder = NormalAutomationViewHolder(binding, onAutomationClickListener)

        // Only v6 holders get the fixed card height, and other holders keep the height from the
        // inflated layout.
        if (holder.v6) {
            holder.componentView?.let { it.layoutParams.height = param }
        }

        L.d(TAG, "onCreateViewHolder, v6: ${holder.v6}, cell height: ${binding.root
            .layoutParams.height}")

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        L.i(TAG, "onBindViewHolder, holder.itemView: ${holder.itemView
        }, position: $position, bindData name: " +
                "${item.normalScene.name}, enabled: ${item.normalScene.isEnabled}")

        // Each time position 0 is bound, this replaces the stored row and registers the listener
        // on that row's observer.
        if (position == 0) {
            mWeakView = WeakReference(holder.itemView)
            holder.itemView.viewTreeObserver.addOnPreDrawListener(this)
        }

        (holder as NormalAutomationViewHolder).binding(item)
    }

    override fun onCurrentListChanged(previousList: MutableList<DiffNormalScene>, currentList: MutableList<DiffNormalScene>) {
        L.i(TAG, "onCurrentListChanged, pre.size: ${previousList.size
        }, cur.size: ${currentList.size}")
    }

    companion object {
        const val TAG = "NormalAutomationAdapter"
        /**
         * This is read once when the companion object initializes and is shared by every adapter
         * instance.
         */
        private val itemHeight = PadSceneUtil.sceneAutoCardV6Height
    }

    override fun onPreDraw(): Boolean {
        // Ends the scene page exposure tracking once the first item is drawn
        HomeExposeUtil.getPageCountService()?.processEnd("Scene")
        mWeakView?.get()?.viewTreeObserver?.removeOnPreDrawListener(this)

        // Returning true lets the current draw go ahead.
        return true
    }
}

private object AutomationDiff : DiffUtil.ItemCallback<DiffNormalScene>() {
    override fun areItemsTheSame(
        oldItem: DiffNormalScene,
        newItem: DiffNormalScene
    ): Boolean {
        // A matching id marks the same row, so an edited scene shows as a change instead of a
        // removal plus an insert.
        return oldItem.normalScene.id == newItem.normalScene.id
    }

    override fun areContentsTheSame(
        oldItem: DiffNormalScene,
        newItem: DiffNormalScene
    ): Boolean {
        // A difference in any of these five fields makes DiffUtil rebind the row, and conditions
        // and actions are compared with equals.
        val ret = oldItem.normalScene.name == newItem.normalScene.name
                && oldItem.normalScene.isEnabled == newItem.normalScene.isEnabled
                && oldItem.normalScene.conditions == newItem.normalScene.conditions
                && oldItem.normalScene.actions == newItem.normalScene.actions
                && oldItem.sceneStatusType == newItem.sceneStatusType

        L.i("AutomationDiff", "areContentsTheSame{${newItem.normalScene.name}}: $ret")
        return ret
    }

}
