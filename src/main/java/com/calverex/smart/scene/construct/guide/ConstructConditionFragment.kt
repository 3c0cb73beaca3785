/*
 * Shows two lists of condition kinds from the ConstructGuideViewModel that the activity shares.
 * The main list follows the conditionItemList flow. The extra list is submitted once from
 * extConditionItemList. A tap in either list goes to viewModel.clickConditionType, not straight to
 * a page. The screen to open comes back through the navigationOnConditionClick flow, which this
 * fragment collects and navigates with the host activity.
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
import com.calverex.smart.scene.construct.ConditionItemDiff
import com.calverex.smart.scene.construct.databinding.ConstructConditionFragmentBinding
import com.calverex.smart.scene.construct.databinding.ConstructConditionItemBinding
import com.calverex.smart.scene.construct.databinding.ExtConstructConditionItemBinding
import com.calverex.smart.scene.model.condition.ConditionItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/** The guide's first step (written): the condition kinds, the built-in ones and the cloud's extra ones. */
@AndroidEntryPoint
class ConstructConditionFragment : Hilt_ConstructConditionFragment() {

    private val viewModel: ConstructGuideViewModel by activityViewModels()

    private lateinit var binding: ConstructConditionFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConstructConditionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One handler is shared by both adapters, so a tap on either list takes the same route
        // through the view model.
        val onClick: (ConditionItem) -> Unit = { viewModel.clickConditionType(it) }
        val adapter = object : ListAdapter<ConditionItem, RecyclerView.ViewHolder>(ConditionItemDiff) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemBinding = ConstructConditionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return object : RecyclerView.ViewHolder(itemBinding.root) {}
            }

            // Rebinds the row from the cell each time; the holder keeps no binding.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = getItem(position)
                val cell = ConstructConditionItemBinding.bind(holder.itemView).cellConditionItem
                cell.showIcon = true
                cell.showArrow = true
                // conditionName is a string resource id, resolved through the cell's context.
                cell.title = cell.context.getString(item.conditionName)
                cell.setIcon(item.conditionIcon)
                // Replaced on each bind, so a recycled row reports the item now at its position.
                holder.itemView.setOnClickListener { onClick(item) }
            }
        }
        binding.rvConstructCondition.layoutManager = LinearLayoutManager(requireContext())
        binding.rvConstructCondition.adapter = adapter
        val extAdapter = object : ListAdapter<ConditionItem, ExtConstructConditionViewHolder>(ConditionItemDiff) {
            // ExtConstructConditionViewHolder gets the shared handler and binds each item itself.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ExtConstructConditionViewHolder(
                ExtConstructConditionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClick
            )

            override fun onBindViewHolder(holder: ExtConstructConditionViewHolder, position: Int) {
                holder.binding(getItem(position))
            }
        }
        binding.rvExtConstructCondition.layoutManager = LinearLayoutManager(requireContext())
        binding.rvExtConstructCondition.adapter = extAdapter
        // Read once, when the view is created, unlike the main list, which follows a flow.
        extAdapter.submitList(viewModel.extConditionItemList)
        // collect suspends for as long as its flow runs. Each flow therefore needs its own launch
        // for both to be collected at once.
        lifecycleScope.launchWhenStarted {
            viewModel.conditionItemList.collectLatest { adapter.submitList(it) }
        }
        lifecycleScope.launchWhenStarted {
            // navigate is given the host activity rather than the fragment's context.
            viewModel.navigationOnConditionClick.collect { it.navigate(requireActivity()) }
        }
    }
}
