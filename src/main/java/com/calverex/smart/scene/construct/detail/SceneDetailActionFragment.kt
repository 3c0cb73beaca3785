/*
 * Shows and edits the action list of the scene being built, backed by a view model created from
 * the host activity's stores. onViewCreated reads the operate scheme, gets the view model, wires
 * the adapter and list, then collects sceneDetail. Each emission sets the title, the empty state,
 * the unsupported-action tip and the rows, and sends analytics. Tapping a row opens its editor by
 * index. Swiping deletes and dragging reorders through the view model. Adding goes either to
 * device choice or to a dialog, depending on a flag that the collector sets.
 */
package com.calverex.smart.scene.construct.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.R
import com.calverex.smart.scene.business.R as BusinessR
import com.calverex.smart.scene.business.extensions.isAlreadyBoundPanel
import com.calverex.smart.scene.business.extensions.isLocalAction
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.databinding.SceneDetailActionFragmentBinding
import com.calverex.smart.scene.core.generateDeviceIds
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.Collections

/**
 * Hilt injects through the generated base class, so the hosting activity must be Hilt-enabled as
 * well.
 */
@AndroidEntryPoint
class SceneDetailActionFragment : Hilt_SceneDetailActionFragment() {

    private lateinit var binding: SceneDetailActionFragmentBinding

    /**
     * Rows are submitted only when every action is supported, so an adapter position matches the
     * same index in sceneDetail.actions, which the click, swipe and drag handlers rely on.
     */
    private lateinit var actionAdapter: SceneActionAdapter

    private lateinit var viewModel: NormalSceneDetailViewModel

    /**
     * Set to true by the collector when the scene is not a plain add, and never set back to false,
     * so it stays true once any emission sets it.
     */
    private var gotoDeviceChoose: Boolean = false
    /**
     * Assigned in onViewCreated before anything reads it.
     */
    private lateinit var operateSceneScheme: OperateSceneSchemeEnum
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent is passed only for layout params; the fragment manager attaches the root.
        binding = SceneDetailActionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no argument, the scheme falls back to SCHEMA_NORMAL.
        operateSceneScheme = (arguments?.getSerializable(EXTRA_OPERATE_SCHEMA)
            ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum
        // Built from the activity's store, factory and extras rather than the fragment's.
        viewModel = createViewModel(
            operateSceneScheme,
            requireActivity().viewModelStore,
            requireActivity().defaultViewModelProviderFactory,
            requireActivity().defaultViewModelCreationExtras
        )

        actionAdapter = SceneActionAdapter(object : OnSceneDetailClickListener {
            override fun onActionClick(index: Int) {
                // -1 means no adapter position, so the click is ignored.
                if (index == -1) return
                // The index reads from the view model's current action list; a null detail or null
                // list ends the click.
                val action = viewModel.sceneDetail.value?.actions?.get(index) ?: return
                SceneUtil.launchEditAction(
                    action, requireActivity(), index, zigbeeDevId = viewModel.localParam?.devId
                )
            }

            override fun onConditionClick(index: Int) {
            }

        })
        initActionList()

        binding.ivActionAdd.setOnClickListener {
            showActionDialogFragment()
        }
        binding.tvEmptyAction.setOnClickListener {
            showActionDialogFragment()
        }

        // Bound to the view lifecycle, so collection pauses below STARTED and is cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.sceneDetail.collect {
                val detail = it ?: return@collect
                // 1.不属于已绑定的小面板  2.没有 localParam   3.方案不是无网关方案：满足全部时为普通添加场景
                val isAddScene = ! detail.isAlreadyBoundPanel()
                        && viewModel.localParam == null
                        && operateSceneScheme != OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY
                // 否则动作标题为执行动作，添加动作时跳转设备选择
                if (!isAddScene) {
                    // Resolved through the application context, not this fragment's.
                    binding.tvActionTitle.text = MicroContext.getApplication().getString(R.string.thing_execute_action)
                    // This flag sends later add taps to SceneUtil.launchCreateAction instead of
                    // the dialog.
                    gotoDeviceChoose = true
                }

                val actions = detail.actions
                // A null list and an empty list both count as empty.
                val isEmpty = actions.isNullOrEmpty()
                binding.tvEmptyAction.isVisible = isEmpty
                binding.rvSceneDetailAction.isVisible = !isEmpty
                binding.viewDivider.isVisible = !isEmpty

                // Only the supported subset can reach the adapter; the full list is still used for
                // the count and for analytics.
                val supportedActions = viewModel.filterSupportActions(actions)
                // 支持的动作少于全部动作，说明有不支持的动作
                binding.tvUpdateTips.isVisible = supportedActions.size < (actions?.size ?: 0)
                if (binding.tvUpdateTips.isVisible) {
                    // 有不支持的动作时，展示提示，并灰化添加按钮，同时不更新动作列表
                    binding.ivActionAdd.alpha = 0.4f
                    // Making it non-clickable together with the lower alpha blocks the add icon,
                    // but tvEmptyAction keeps its own click listener.
                    binding.ivActionAdd.isClickable = false
                } else {
                    binding.ivActionAdd.alpha = 1f
                    binding.ivActionAdd.isClickable = true
                    actionAdapter.submitList(supportedActions)
                }
                // Runs on every emission with a non-null list, so edits, deletes and moves each
                // send another event.
                actions?.let{ list ->
                    stateDevice(list,detail as NormalScene)
                }

            }
        }
    }

    /**
     * generateDeviceIds returns a pair whose first and second values become the two map entries.
     * Any exception inside is printed and swallowed, so a failure here does not stop the
     * collector.
     */
    fun stateDevice(list:List<SceneAction>,normalScene: NormalScene){
        try{
            val deviceInfo= list.generateDeviceIds()
            val map= mapOf(
                "thingId" to deviceInfo.first,
                "thingName" to deviceInfo.second,
            )
            // The event name is chosen by whether the scene id is null or empty.
            if(normalScene.id.isNullOrEmpty()){
                AnalysisUtil.eventMap("thing_rburf5hwcyl2cnvekisdd1gy4tcvv0nf",map)
            } else {
                AnalysisUtil.eventMap("thing_5abadapgogox0m0epc98ohnu8kxl07g9",map)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    private fun showActionDialogFragment() {
        // 需要跳转设备列表添加
        if (gotoDeviceChoose) {
            SceneUtil.launchCreateAction(
                "dpIssue",
                requireActivity(),
                zigbeeDevId = viewModel.localParam?.devId,
                operateSchema = operateSceneScheme
            )
        } else {
            // 不需要
            if(viewModel.sceneDetail.value?.id.isNullOrEmpty()){
                AnalysisUtil.eventMap("thing_smyq8y01co1rqgppcsx1agc5z08o8gzn")
            } else {
                AnalysisUtil.eventMap("thing_ouq09os1mpj06pkt0o3nzoprbkxecj1b")
            }
            // Shown with childFragmentManager and tagged with the class name.
            ActionDialogFragment
                .newInstance(operateSceneScheme)
                .show(childFragmentManager, ActionDialogFragment::class.java.name)
        }

    }

    private fun initActionList() {
        // 侧滑删除功能
        binding.rvSceneDetailAction.apply {
            // Long press starts a drag, which reaches onItemMove below.
            this.isLongPressDragEnabled = true

            setSwipeMenuItemClickListener {
                // The menu closes before any early return, so it never stays open.
                it.closeMenu()

                val direction = it.direction
                val adapterPosition = it.adapterPosition
                if (adapterPosition == -1) return@setSwipeMenuItemClickListener

                if (direction == -1) { // 右侧菜单：侧滑删除
                    viewModel.sceneDetail.value?.actions?.get(adapterPosition)?.let { action ->
                        val device = DeviceUtil.getDevice(action.entityId ?: "")
                        // Deletion is refused with a toast when the action is local and its device
                        // is an offline ZigBee sub-device; the action stays.
                        if (device != null && device.isZigBeeSubDev && !device.isOnline && action.isLocalAction()) {
                            UIUtil.showToast(requireContext(), getString(BusinessR.string.scene_zigbee_offline))
                            return@setSwipeMenuItemClickListener
                        }
                        // Removal goes to the view model by the same position the menu was opened
                        // on.
                        viewModel.removeAction(adapterPosition)
                    }
                }
            }

            setSwipeMenuCreator { _, rightMenu, _ ->
                val width = resources.getDimensionPixelSize(BusinessR.dimen.delete_menu_width)
                // MATCH_PARENT makes the delete item as tall as the row.
                val height = ViewGroup.LayoutParams.MATCH_PARENT
                val deleteItem = SwipeMenuItem(requireContext())
                    .setBackgroundColorResource(BusinessR.color.color_FF0000)
                    .setText(BusinessR.string.thing_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height)
                // Only the right menu gets an item, which matches the direction -1 branch above.
                rightMenu.addMenuItem(deleteItem)
            }
            setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemMove(
                    srcHolder: RecyclerView.ViewHolder,
                    targetHolder: RecyclerView.ViewHolder
                ): Boolean {
                    // bindingAdapterPosition is -1 for a holder that is no longer bound, which is
                    // why the swap is guarded.
                    val src = srcHolder.bindingAdapterPosition
                    val target = targetHolder.bindingAdapterPosition
                    L.d("EditScene", "src: $src, target: $target")
                    viewModel.sceneDetail.value?.actions?.let { actions ->
                        if (src > -1 && target > -1) {
                            // Swaps in place inside the list held by sceneDetail. Dragging row 0
                            // past rows 1 and 2 calls this twice: 0↔1, then 1↔2.
                            Collections.swap(actions, src, target)//交换两个item位置
                        }
                        actionAdapter.notifyItemMoved(src, target)//通知界面更新
                        // The reordered list is handed back so the view model can record the new
                        // order.
                        viewModel.sortActions(actions)
                    }

                    // Returning true accepts the move for every call.
                    return true
                }

                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
                }
            })
            // No item animator, so rows change without animation.
            itemAnimator = null
            adapter = actionAdapter
        }
    }

    companion object {
        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"

        /**
         * Lets Java callers use SceneDetailActionFragment.newInstance directly.
         */
        @JvmStatic
        fun newInstance(operateSceneSchemeEnum: OperateSceneSchemeEnum): SceneDetailActionFragment =
            SceneDetailActionFragment().apply {
                // The enum travels as a Serializable under EXTRA_OPERATE_SCHEMA and is read back
                // in onViewCreated.
                arguments = bundleOf(
                    EXTRA_OPERATE_SCHEMA to operateSceneSchemeEnum
                )
            }
    }
}
