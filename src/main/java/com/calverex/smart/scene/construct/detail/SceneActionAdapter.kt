/*
 * Shows a scene's actions as RecyclerView rows. Every row is a SceneDetailViewHolder built on
 * SceneDetailItemBinding that reports clicks to the shared listener. Each bind hands the action to
 * bindingAction.
 */
package com.calverex.smart.scene.construct.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.extensions.subtitle
import com.calverex.smart.scene.business.extensions.title
import com.calverex.smart.scene.construct.databinding.SceneDetailItemBinding
import com.calverex.smart.scene.model.action.SceneAction

class SceneActionAdapter(
    private val onSceneDetailClickListener: OnSceneDetailClickListener
) : ListAdapter<SceneAction, RecyclerView.ViewHolder>(SceneActionDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The parent supplies only layout parameters; attachToParent is false because RecyclerView
        // attaches the row itself.
        val viewBinding = SceneDetailItemBinding.inflate(inflater, parent, false)
        return SceneDetailViewHolder(
            viewBinding,
            onSceneDetailClickListener
        )
    }

    /**
     * The cast to SceneDetailViewHolder holds because onCreateViewHolder creates no other holder
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val current = getItem(position)
        // Title and subtitle are resolved with the application context on every bind just for this
        // log line.
        L.i("SceneActionAdapter", "position: $position, holder: $holder, bind action: ${current.title(MicroContext.getApplication())} - ${current.subtitle(MicroContext.getApplication())}")
        (holder as SceneDetailViewHolder).bindingAction(current)
    }

}
