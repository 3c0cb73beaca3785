/*
 * Shows the condition list of a scene being created or edited, and the controls that edit it.
 * onViewCreated reads the operate scheme from the arguments, builds the view model from the host
 * activity's store, and wires the list, the add button and the AND/OR selector. It then collects
 * sceneDetail and redraws visibility, button state and list contents on each new value. Taps,
 * swipes and match changes never touch the views directly: they open an editor or dialog, or call
 * the view model, and the next emitted scene redraws the screen.
 */
package com.calverex.smart.scene.construct.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.hasConditionConflict
import com.calverex.smart.scene.business.extensions.isAlreadyBoundPanel
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.databinding.SceneDetailConditionFragmentBinding
import com.calverex.smart.scene.core.generateDeviceInfo
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SceneDetailConditionFragment : Hilt_SceneDetailConditionFragment() {

    /**
     * Built from the activity's view model store, so it outlives this fragment's view; being
     * lateinit, it must not be read before onViewCreated.
     */
    private lateinit var viewModel: NormalSceneDetailViewModel

    private lateinit var conditionAdapter: SceneConditionAdapter

    /**
     * Scene type from the previous emission; it stays null until the first one, so the first
     * render sends no type-change event.
     */
    private var lastSceneType: SceneType? = null

    private lateinit var binding: SceneDetailConditionFragmentBinding

    /**
     * Set from the arguments; chooses the view model, is passed to the condition dialog, and
     * SCHEME_WITHOUT_GATEWAY hides the whole section.
     */
    private lateinit var operateSceneScheme: OperateSceneSchemeEnum

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SceneDetailConditionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to SCHEMA_NORMAL when no argument was stored; a stored value of another type
        // would fail the cast.
        operateSceneScheme = (arguments?.getSerializable(EXTRA_OPERATE_SCHEMA) ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum

        viewModel = createViewModel(operateSceneScheme, requireActivity().viewModelStore, requireActivity().defaultViewModelProviderFactory, requireActivity().defaultViewModelCreationExtras)

        conditionAdapter = SceneConditionAdapter(object : OnSceneDetailClickListener {
            override fun onConditionClick(index: Int) {
                // -1 means no valid position, so it returns before indexing.
                if (index == -1) return
                // The position indexes the view model's current conditions, not the adapter's
                // copy, so both must stay in step; a null scene or list does nothing.
                val condition = viewModel.sceneDetail.value?.conditions?.get(index)
                condition?.let {
                    // A condition flagged with isDevDelMark cannot be edited; only a toast is
                    // shown.
                    if (condition.isDevDelMark) {
                        UIUtil.showToast(requireContext(), getString(com.calverex.smart.scene.business.R.string.thing_scene_device_remove_tip))
                    } else
                        SceneUtil.launchEditCondition(condition, requireActivity(), index)
                }
            }

            // Action taps are ignored here.
            override fun onActionClick(index: Int) {}
        })
        // Must run after the adapter exists, because it attaches conditionAdapter to the list.
        initConditionList()

        binding.ivConditionAdd.setOnClickListener {
            // A manual scene whose first condition has entityType 99 refuses new conditions; the
            // collector dims this button for the same case.
            if (viewModel.sceneDetail.value?.sceneType() == SceneType.SCENE_TYPE_MANUAL && viewModel.sceneDetail.value?.conditions?.firstOrNull()?.entityType == 99) {
                UIUtil.showToast(requireContext(), getString(com.calverex.smart.scene.business.R.string.scene_maunal_execute_not_add_condition))
            } else {
                showConditionDialogFragment()
            }
        }
        // The empty-state text opens the dialog without the manual check; it is only visible while
        // the list is empty.
        binding.tvEmptyCondition.setOnClickListener{
            showConditionDialogFragment()
        }

        // Option 0 of the sheet selects AND and option 1 selects OR.
        binding.tvConditionTip.setOnClickListener {
            ThingCommonActionSheet.Builder(requireContext())
                .setOptionsAllCaps(false)
                .setOptions(
                    options = listOf(
                        getString(com.calverex.smart.scene.business.R.string.scene_condition_type_and),
                        getString(com.calverex.smart.scene.business.R.string.scene_condition_type_or)
                    )
                ) { _, index, _ ->
                    val newConditionMatch = if (index == 0) {
                        ConditionMatch.MATCH_TYPE_AND
                    } else {
                        ConditionMatch.MATCH_TYPE_OR
                    }
                    // Picking the match already stored changes nothing.
                    val oldConditionMatch = ConditionMatch.getByValue(
                        viewModel.sceneDetail.value?.matchType
                    )
                    if (oldConditionMatch != newConditionMatch) {
                        // Switching to AND is refused with a toast when hasConditionConflict
                        // reports true for the scene.
                        if (newConditionMatch == ConditionMatch.MATCH_TYPE_AND && viewModel.sceneDetail.value
                                ?.let { hasConditionConflict(it) } == true
                        ) {
                            UIUtil.showToast(
                                requireContext(),
                                getString(R.string.thing_scene_not_support_and_multi_condition)
                            )
                        } else {
                            // Room ids are converted to Long and become an empty list when the
                            // scene has none.
                            viewModel.updateSceneExtCondition(
                                showTop = false,
                                conditionMatch = newConditionMatch,
                                bindRoomIds = viewModel.sceneDetail.value?.roomIds?.map { it.toLong() }
                                    ?: arrayListOf()
                            )
                        }
                    }
                }
                .show()
        }

        // launchWhenStarted pauses collection while the view is below STARTED and ends it with the
        // view's lifecycle, so the binding is valid whenever a value is handled.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.sceneDetail.collect {
                L.d(SCENE_DETAIL_TAG, "sceneDetail on collect, data: ${JSON.toJSONString(it)}")
                // A null scene renders nothing.
                it ?: return@collect
                // For these cases the section is hidden and nothing else is drawn; no later branch
                // in this collector makes it visible again.
                if (it.isAlreadyBoundPanel() || viewModel.localParam != null || operateSceneScheme == OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY) {
                    binding.root.isVisible = false
                    return@collect
                }
                // A null or empty list shows the empty text in place of the list and divider.
                val isEmptyConditions = it.conditions.isNullOrEmpty()
                binding.tvEmptyCondition.isVisible = isEmptyConditions
                binding.rvSceneDetailCondition.isVisible = !isEmptyConditions
                binding.viewDivider.isVisible = !isEmptyConditions
                // For example, a manual scene whose first condition has entityType 99 gets 0.4; an
                // automation gets 1.0 here, though the update check below may lower it.
                binding.ivConditionAdd.alpha =
                    // 非自动化场景且首个条件类型为 99 时，添加按钮置灰
                    if (it.sceneType() != SceneType.SCENE_TYPE_AUTOMATION) {
                        // Reads the view model's current value rather than the emitted one.
                        if (viewModel.sceneDetail.value?.conditions?.firstOrNull()?.entityType == 99) {
                            0.4f
                        } else {
                            1.0f
                        }
                    } else 1.0f
                // Only automations show the AND/OR selector.
                binding.tvConditionTip.isVisible =
                    it.sceneType() == SceneType.SCENE_TYPE_AUTOMATION
                binding.tvConditionTip.text =
                    if (ConditionMatch.getByValue(it.matchType) == ConditionMatch.MATCH_TYPE_AND)
                        getString(com.calverex.smart.scene.business.R.string.scene_condition_type_and)
                    else getString(com.calverex.smart.scene.business.R.string.scene_condition_type_or)
                // For example, 3 conditions of which 2 are supported: 2 < 3 shows the tip and
                // disables the add button.
                val supportConditions = viewModel.filterSupportConditions(it.conditions)
                val needFilterConditionsCount = it.conditions?.size ?: 0
                // 如果有不支持的条件，需要提示用户进行升级
                binding.tvUpdateTips.isVisible = supportConditions.size < needFilterConditionsCount
                if (binding.tvUpdateTips.isVisible) {
                    binding.ivConditionAdd.alpha = 0.4f
                    // While the tip shows, no list is submitted, so the list keeps whatever it
                    // showed before.
                    binding.ivConditionAdd.isClickable = false
                } else {
                    binding.ivConditionAdd.isClickable = true
                    // The full condition list is submitted, not the filtered one, since all
                    // conditions are supported on this path.
                    conditionAdapter.submitList(it.conditions)
                    L.d(SCENE_DETAIL_TAG, "conditionAdapter submitList: ${JSON.toJSONString(it.conditions)}")
                }
                // The analytics call uses !! on the conditions, so it only runs for a non-empty
                // list.
                if (!it.conditions.isNullOrEmpty()) {
                    stateDevice(it)
                }
                // Sends an event only when the type differs from the previous emission; the uid
                // may be null.
                if (lastSceneType != null && it.sceneType() != lastSceneType) {
                    AnalysisUtil.eventMap("thing_qtfzvg4dkcyud0pdaq94a6il1i20weai", mapOf("uid" to RelationUtil.getUser()?.uid))
                }
                // Updated after the comparison so the next emission compares against this one.
                lastSceneType = it.sceneType()
            }
        }
    }

    /**
     * Puts the first and second parts of the pair from generateDeviceInfo into a map and sends one
     * of two events, chosen by whether the scene has an id. Any exception is caught and printed so
     * rendering goes on.
     */
    private fun stateDevice(it: NormalScene) {
        try {
            val deviceInfo = it.conditions!!.generateDeviceInfo()
            val map = mutableMapOf<String, Any>()
            map["thingId"] = deviceInfo.first
            map["thingName"] = deviceInfo.second
            if (it.id.isNullOrEmpty()) {
                AnalysisUtil.eventMap("thing_shp5z705d2eh5uuankcsj5ny1p8uaa5n", map)
            } else {
                AnalysisUtil.eventMap("thing_k2wez2ipesfculsxq3izz8j9z1hn6zto", map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showConditionDialogFragment() {
        // The event differs by whether the scene has an id yet; the dialog is then shown in the
        // child fragment manager under its class name.
        if (viewModel.sceneDetail.value?.id.isNullOrEmpty()) {
            AnalysisUtil.eventMap("thing_8mlx1tgmbuiisivpccvaven6mpizzgy5")
        } else {
            AnalysisUtil.eventMap("thing_tf343ql517diuxe2o5dtvlg35vkbx0xu")
        }
        ConditionDialogFragment.newInstance(operateSceneScheme)
            .show(childFragmentManager, ConditionDialogFragment::class.java.name)
    }

    private fun initConditionList() {
        binding.rvSceneDetailCondition.apply {
            // The menu is closed first; only direction -1 removes, and the position must match the
            // list the view model holds.
            this.setSwipeMenuItemClickListener { menuBridge ->
                menuBridge.closeMenu()
                val position = menuBridge.adapterPosition // RecyclerView的Item的position。
                if (menuBridge.direction == -1) {
                    viewModel.removeCondition(position)
                }
            }
            this.setSwipeMenuCreator { _, swipeRightMenu, _ ->
                val height = -1
                val width = resources.getDimensionPixelSize(com.calverex.smart.scene.business.R.dimen.delete_menu_width)
                val deleteItem = SwipeMenuItem(requireContext())
                        .setBackgroundColorResource(com.calverex.smart.scene.business.R.color.color_FF0000)
                        .setText(com.calverex.smart.scene.business.R.string.thing_delete)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height)
                swipeRightMenu.addMenuItem(deleteItem)
            }
            // With no item animator, new lists redraw without change animations.
            this.itemAnimator = null
            this.adapter = conditionAdapter
        }
    }

    companion object {
        private const val SCENE_DETAIL_TAG = "EditScene_detailCondition"
        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"

        /**
         * Stores the scheme as a serializable argument, which onViewCreated reads back.
         */
        @JvmStatic
        fun newInstance(operateSceneSchemeEnum: OperateSceneSchemeEnum) = SceneDetailConditionFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_OPERATE_SCHEMA, operateSceneSchemeEnum)
            }
        }
    }
}
