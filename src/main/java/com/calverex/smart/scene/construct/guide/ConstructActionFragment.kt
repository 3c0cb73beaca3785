/*
 * Lists the action kinds from the ConstructGuideViewModel that the activity shares. The list
 * follows the model's actionItemList flow while the fragment is started. A tap passes the item's
 * action type and the host activity to SceneUtil.launchCreateAction, which opens that action's
 * page.
 */
package com.calverex.smart.scene.construct.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.construct.ActionItemDiff
import com.calverex.smart.scene.construct.databinding.ConstructActionFragmentBinding
import com.calverex.smart.scene.construct.databinding.ConstructActionItemBinding
import com.calverex.smart.scene.model.action.ActionItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/** The guide's second step (written): the action kinds; picking one opens its page. */
@AndroidEntryPoint
class ConstructActionFragment : Hilt_ConstructActionFragment() {

    /**
     * activityViewModels returns the instance the guide activity owns. That is the same one the
     * condition step uses.
     */
    private val viewModel: ConstructGuideViewModel by activityViewModels()

    private lateinit var binding: ConstructActionFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConstructActionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = object : ListAdapter<ActionItem, RecyclerView.ViewHolder>(ActionItemDiff) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemBinding = ConstructActionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // An anonymous holder is enough, because onBindViewHolder looks the cell up again
                // from the item view instead of keeping a binding.
                return object : RecyclerView.ViewHolder(itemBinding.root) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = getItem(position)
                // bind finds the cell afresh on every bind; nothing is cached in the holder.
                val cell = ConstructActionItemBinding.bind(holder.itemView).cellActionItem
                cell.showIcon = true
                cell.showArrow = true
                // actionName is a string resource id, resolved through the cell's context.
                cell.title = cell.context.getString(item.actionName)
                cell.setIcon(item.actionIcon)
                // The listener is replaced on each bind, so a recycled row launches the item now
                // at its position.
                holder.itemView.setOnClickListener { SceneUtil.launchCreateAction(item.actionType, requireActivity()) }
            }
        }
        binding.rvConstructAction.layoutManager = LinearLayoutManager(requireContext())
        binding.rvConstructAction.adapter = adapter
        // launchWhenStarted pauses collection while the fragment is stopped. collectLatest drops a
        // list still being handled when a newer one arrives, and submitList diffs each new list
        // against the shown one with ActionItemDiff.
        lifecycleScope.launchWhenStarted {
            viewModel.actionItemList.collectLatest { adapter.submitList(it) }
        }
    }
}
