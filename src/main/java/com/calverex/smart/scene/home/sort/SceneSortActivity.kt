/*
 * Shows the scenes of one type (automation or manual) so the user can reorder them, delete them
 * one at a time and, when the whole-house service supports it, select several to move to a room or
 * delete together. onCreate reads the type from the intent, builds the toolbar and list through
 * initView and pair, asks SceneSortViewModel to load the list, then collects the view model's
 * flows to render the list, the sort, delete and room results, and the zigbee validation dialog.
 * Dragging is handled by SceneManageItemTouchHelper, which shares the view model, and the
 * toolbar's finish action sends the reordered normalList back through sortNormalList. The view
 * model's chooseList, chooseSize and listChanged are the state that the click handlers and
 * collectors here share.
 */
package com.calverex.smart.scene.home.sort

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.home.adv.api.interf.DevRoomCheckCallback
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.generateSceneType
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.SceneSortActivityBinding
import com.calverex.smart.scene.home.sort.zigbee.SceneDeleteValidatingDialogFragment
import com.calverex.smart.scene.home.widget.padAdapter.SceneGridItemDecoration
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SceneSortActivity : Hilt_SceneSortActivity() {

    /**
     * Assigned in onCreate before initView and every collector use it; reading it earlier throws
     * because it is lateinit.
     */
    lateinit var binding: SceneSortActivityBinding

    /**
     * The viewModels() delegate scopes the view model to this activity, so a loaded or reordered
     * list survives a configuration change.
     */
    private val viewModel: SceneSortViewModel by viewModels()

    /**
     * Must be set in onCreate before initView, because the toolbar title, empty text and pair()
     * all branch on it.
     */
    lateinit var sceneType: SceneType

    /**
     * Looked up once when the activity is constructed and null when no service is registered under
     * that interface name. Every whole-house branch also calls isSupportWholeHouse, so a service
     * that is present can still leave those features off.
     */
    val wholeHouseService: AbsWholeHouseService? = MicroContext.findServiceByInterface(
        AbsWholeHouseService::class.java.name
    )

    /**
     * Kept so that later emissions update or dismiss the same fragment instead of stacking new
     * dialogs; set back to null on dismiss.
     */
    var zigbeeDeleteValidatingDialog: SceneDeleteValidatingDialogFragment? = null

    override fun initSystemBarColor() {
        UIUtil.initSystemBarColor(
            this,
            ContextCompat.getColor(
                this,
                com.calverex.smart.theme.R.color.thing_theme_color_b1
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate, hash: ${Integer.toHexString(System.identityHashCode(this))}, " +
                "saveInstanceState is null: ${savedInstanceState == null}")
        binding = SceneSortActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.hideTitleBarLine()
        // The int extra goes through SceneType.getByValue, with 2 used when the extra is absent;
        // if the lookup yields null the screen falls back to automation.
        val normalType = SceneType.getByValue(intent.getIntExtra(EXTRA_NORMAL_TYPE, 2))
        sceneType = normalType ?:SceneType.SCENE_TYPE_AUTOMATION
        AnalysisUtil.eventMap(
            "thing_oylennzdl57b5rimwrfgdk64z14nzjrt",
            "sceneType",
            generateSceneType(sceneType)
        )
        // Runs before loading starts because it installs the adapter that the list collector
        // submits into.
        initView()

        // Stays visible until the first list emission, which hides it in the collector below.
        ProgressUtils.showLoadViewInPage(this)
        viewModel.loadNormalList(sceneType)
        // The selection, room and batch-delete collectors are registered only in whole-house mode,
        // matching the bottom bar that initWholeHouseView shows.
        if (wholeHouseService?.isSupportWholeHouse() == true) {
            initWholeHouseCollect()
        }
        // launchWhenStarted pauses collection while the activity is stopped and resumes it on
        // start. An empty list shows the empty text; the safe cast means submitList is called only
        // when the adapter from pair() is a ListAdapter.
        lifecycleScope.launchWhenStarted {
            viewModel.normalSceneChooseItemList.collect {
                ProgressUtils.hideLoadingViewInPage()
                binding.tvSceneEmpty.isVisible = it.isEmpty()
                (binding.rvSortList.adapter as? ListAdapter<NormalSceneChooseItem, *>)?.submitList(it)
            }
        }
        lifecycleScope.launchWhenStarted {
            // On Success the toast style follows the boolean result, a home card refresh is posted
            // in whole-house mode, and the screen always finishes. On Error the screen finishes
            // only in whole-house mode; otherwise the user stays on the page with the message
            // shown.
            viewModel.sortResult.collect {
                when (it) {
                    is Result.Error -> {
                        ProgressUtils.hideLoadingViewFullPage()
                        ThingToast.show(this@SceneSortActivity, it.exception.message)
                        wholeHouseService?.let {
                            if (it.isSupportWholeHouse()) {
                                ThingSdk.getEventBus().post(HomeOnlyCardRefreshEvent())
                                finish()
                            }
                        }
                    }
                    Result.Loading -> {
                        ProgressUtils.showLoadingViewFullPage(this@SceneSortActivity)
                    }
                    is Result.Success -> {
                        ProgressUtils.hideLoadingViewFullPage()
                        UIUtil.showToast(
                            this@SceneSortActivity,
                            "",
                            if (it.data)
                                ThingCommonToastStyleEnum.SUCCESS
                            else ThingCommonToastStyleEnum.ERROR
                        )
                        wholeHouseService?.let {
                            if (it.isSupportWholeHouse()) {
                                ThingSdk.getEventBus().post(HomeOnlyCardRefreshEvent())
                            }
                        }
                        finish()
                    }
                    else -> {}
                }
            }
        }
       lifecycleScope.launchWhenStarted {
           // Handles deletes of single scenes started from the legacy adapter's confirm dialog;
           // Loading shows no progress here.
           viewModel.deleteResult.collect {
               when (it) {
                   is Result.Error -> {
                       ThingToast.show(this@SceneSortActivity, it.exception.message)
                   }
                   Result.Loading -> {

                   }
                   is Result.Success -> {
                       val toastStr =
                           getString(com.calverex.smart.scene.business.R.string.thing_del_scene_succ)
                       UIUtil.showToast(this@SceneSortActivity, toastStr, ThingCommonToastStyleEnum.SUCCESS)
                   }
                   else -> {}
               }
           }
       }
        // Shows, refreshes or dismisses the zigbee delete validating dialog
        lifecycleScope.launchWhenStarted {
            // The Triple carries a show flag, an action type and a scene name. When the dialog
            // already exists its arguments are replaced under the same two keys, and the isAdded
            // check stops FragmentManager from being asked to add the same fragment twice, which
            // it rejects. A false flag dismisses the dialog and clears the reference, so the next
            // true flag builds a fresh one.
            viewModel.showZigbeeValidateDialog.collect {
                if (it.first) {
                    if (zigbeeDeleteValidatingDialog == null) {
                        zigbeeDeleteValidatingDialog = SceneDeleteValidatingDialogFragment.newInstance(it.second, it.third)
                    } else {
                        zigbeeDeleteValidatingDialog!!.arguments = Bundle().apply {
                            putInt("extra_action_type", it.second)
                            putString("extra_scene_name", it.third)
                        }
                    }
                    zigbeeDeleteValidatingDialog?.takeIf { !it.isAdded }?.show(
                        supportFragmentManager,
                        SceneDeleteValidatingDialogFragment::class.java.name
                    )
                } else {
                    zigbeeDeleteValidatingDialog?.dismiss()
                    zigbeeDeleteValidatingDialog = null
                }
            }
        }
    }

    /**
     * super finishes the activity first; the refresh event follows only in whole-house mode and
     * when listChanged is set, so home cards reload after a change.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        wholeHouseService?.let {
            if(it.isSupportWholeHouse() && viewModel.listChanged){
                ThingSdk.getEventBus().post(HomeOnlyCardRefreshEvent())
            }
        }
    }

    /**
     * Over 100 selected only raises a warning; the buttons stay enabled, and the limit is enforced
     * again in the click handlers. For example, 101 selected shows the toast with full alpha,
     * while 0 dims the bar to 0.4 and makes both buttons unclickable. This runs after initView, so
     * it overrides the clickable state that setOnClickListener turns on.
     */
    private fun initWholeHouseCollect() {
        lifecycleScope.launchWhenStarted {
            viewModel.chooseSize.collect {
                if (it > 100) {
                    val toast = getString(
                        R.string.thing_scene_manager_select_max,
                        100
                    )
                    UIUtil.showToast(this@SceneSortActivity, toast, ThingCommonToastStyleEnum.ALARM)
                }
                if (it > 0) {
                    binding.csytBottomOperateArea.alpha = 1.0f
                    binding.tvModifyRoom.isClickable = true
                    binding.tvDeleteScene.isClickable = true
                } else {
                    binding.csytBottomOperateArea.alpha = 0.4f
                    binding.tvModifyRoom.isClickable = false
                    binding.tvDeleteScene.isClickable = false
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            // Reports the outcome of batchModifyScenes started from the room chooser.
            viewModel.modifyRoomResult.collect {
                when(it){
                    is Result.Error -> {
                        ThingToast.show(this@SceneSortActivity, it.exception.message)
                    }
                    Result.Loading -> {
                    }
                    is Result.Success -> {
                        UIUtil.showToast(this@SceneSortActivity, "", ThingCommonToastStyleEnum.SUCCESS)
                    }
                    else -> {}
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            // Success needs no work here; only failures are reported with a toast.
            viewModel.batchDeleteResult.collect {
                when(it){
                    is Result.Error -> {
                        ThingToast.show(this@SceneSortActivity, it.exception.message)
                    }
                    Result.Loading -> {

                    }
                    is Result.Success -> {

                    }
                    else -> {}
                }

            }
        }
        // Lists the scenes that could not be batch deleted, one numbered line each
        lifecycleScope.launch {
            // Launched with launch rather than launchWhenStarted, so it keeps collecting until the
            // lifecycle scope is destroyed. For the names A and B the text builds as "1. A\n2.
            // B\n", the trailing newline is removed, and the dialog title uses the count of 2.
            viewModel.navigationConfirmDialog.collect {
                val collect = it.foldIndexed(StringBuilder()) { index, acc, element ->
                    acc.append(index + 1).append(". ").append(element.name).append("\n")
                }.toString()
                val content =
                    if (collect.endsWith("\n")) collect.substring(0, collect.length - 1) else collect
                L.i(TAG, "Not delete zigbee local scene: $content")
                UIUtil.showTintDialog(
                    this@SceneSortActivity,
                    content,
                    getString(R.string.selected_scene_not_support_batch_delete, it.size),
                    com.calverex.smart.scene.business.R.string.got_it,
                    null,
                    Gravity.START
                )
            }
        }
    }

    private fun initView() {
        // Finish sorts only when the list is non-empty and listChanged is set, and the sortResult
        // collector then finishes the screen; otherwise the screen closes at once without a
        // request.
        binding.toolbar.setTitle(
            if (sceneType == SceneType.SCENE_TYPE_AUTOMATION)
                R.string.scene_auto_management_title
            else R.string.home_adv_scene_management_title
        ).addRightAction(
            ToolbarBean(
                ToolbarActionType.Text,
                com.calverex.smart.base.R.string.finish,
                TextType.Bold,
                {
                    if (viewModel.normalList.value.isNotEmpty() && viewModel.listChanged) {
                        viewModel.sortNormalList(viewModel.normalList.value)
                    } else {
                        finish()
                    }
                }
            )
        )
        // Shown by the list collector whenever the loaded list is empty.
        binding.tvSceneEmpty.text = getString(
            if (sceneType == SceneType.SCENE_TYPE_AUTOMATION)
                com.calverex.smart.scene.business.R.string.thing_no_smart
            else com.calverex.smart.scene.business.R.string.thing_no_manual
        )
        wholeHouseService?.let {
            if (it.isSupportWholeHouse()) {
                initWholeHouseView(it)
            }
        }
        // pair() picks the adapter and span count from sceneType and whole-house support.
        val (adapter, spanCount) = pair()
        binding.rvSortList.apply {
            this.adapter = adapter

            // Drag handling is attached to every adapter variant and reports moves through the
            // same view model.
            SceneManageItemTouchHelper(sceneType, viewModel).attachToRecyclerView(this)
            // Padding, the animator, the grid layout manager and the spacing decoration are
            // applied only to the non-legacy adapters.
            if (adapter !is LegacySceneSortAdapterCompatV6) {

                // Theme dimension P4 is converted from dp to pixels for equal left and right
                // padding.
                val rvPadding = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
                setPadding(rvPadding, 0, rvPadding, 0)

                itemAnimator = DefaultItemAnimator()
                layoutManager = GridLayoutManager(this@SceneSortActivity, spanCount)
                // Grid gap is 20 dp in pad landscape and 10 dp otherwise.
                val space = UIUtil.dp2px(
                    this@SceneSortActivity,
                    if (PadWrapperUtil.showAsPadLandScape()) 20f else 10f
                )
                addItemDecoration(
                    SceneGridItemDecoration(this@SceneSortActivity, space)
                )
            }
        }
    }

    /**
     * Shows the bottom operation bar and wires its buttons and a cancel action, all behind the
     * admin-with-restriction check.
     */
    private fun initWholeHouseView(wholeHouseService: AbsWholeHouseService) {
        binding.csytBottomOperateArea.isVisible = true
        binding.tvModifyRoom.setOnClickListener {
            RelationUtil.adminWithRestrictionCheck(this) {
                // Both buttons accept only 1 to 100 selected scenes; an empty selection gets a
                // type-specific prompt and more than 100 gets the maximum warning.
                if (viewModel.chooseList.isEmpty()) {
                    UIUtil.showToast(
                        this,
                        getString(
                            if (sceneType == SceneType.SCENE_TYPE_AUTOMATION)
                                com.calverex.smart.scene.business.R.string.thing_scene_please_select_touch_smart
                            else com.calverex.smart.scene.business.R.string.thing_scene_please_select_scene_smart
                        )
                    )
                    return@adminWithRestrictionCheck
                }
                if (viewModel.chooseList.size > 100) {
                    UIUtil.showToast(
                        this,
                        getString(
                            R.string.thing_scene_manager_select_max,
                            100
                        ),
                        ThingCommonToastStyleEnum.ALARM
                    )
                    return@adminWithRestrictionCheck
                }

                // Room ids from the chooser are sent to the view model as strings; an empty
                // selection sends nothing.
                wholeHouseService.showChooseRoomDialog(this, null, object : DevRoomCheckCallback{
                    override fun onCompleteSelected(roomId: List<Long>) {
                        L.d(TAG, "onCompleteSelected, roomId: $roomId")
                        if (roomId.isNotEmpty()) {
                            viewModel.batchModifyScenes(roomId.map { it.toString() })
                        }
                    }
                })
            }
           
        }
        binding.tvDeleteScene.setOnClickListener {
            RelationUtil.adminWithRestrictionCheck(this) {
                if (viewModel.chooseList.isEmpty()) {
                    UIUtil.showToast(
                        this,
                        getString(
                            if (sceneType == SceneType.SCENE_TYPE_AUTOMATION)
                                com.calverex.smart.scene.business.R.string.thing_scene_please_select_touch_smart
                            else com.calverex.smart.scene.business.R.string.thing_scene_please_select_scene_smart
                        )
                    )
                    return@adminWithRestrictionCheck
                }
                if (viewModel.chooseList.size > 100) {
                    UIUtil.showToast(
                        this,
                        getString(R.string.thing_scene_manager_select_max, 100),
                        ThingCommonToastStyleEnum.ALARM
                    )
                    return@adminWithRestrictionCheck
                }
                // The confirmation text includes the number selected, using separate automation
                // and manual strings.
                val tip =
                    if (sceneType == SceneType.SCENE_TYPE_AUTOMATION) getString(R.string.confirm_delete_selected_auto, viewModel.chooseList.size) else getString(R.string.confirm_delete_selected_manual, viewModel.chooseList.size)

                UIUtil.showConfirmDialog(
                    this,
                    tip,
                    confirmCallback = {
                        viewModel.batchDeleteScenes()
                    }
                )
            }

        }

        // Leaving through cancel posts a home card refresh when something changed, the same as
        // onBackPressed.
        binding.toolbar.addLeftAction(
                ToolbarBean(ToolbarActionType.Text, com.calverex.smart.base.R.string.cancel, {
                    if (wholeHouseService.isSupportWholeHouse() && viewModel.listChanged) {
                        ThingSdk.getEventBus().post(HomeOnlyCardRefreshEvent())
                    }
                    finish()
                }
            )
        )
    }

    /**
     * Whole-house mode uses manage adapters whose item clicks toggle selection through
     * updateNormalSceneChooseItemList, with the V6 class chosen when the template number equals
     * STYLE_6. All other cases use the legacy adapter, which deletes one scene at a time. The span
     * count comes from PadSceneUtil, using pad landscape, the negated split-mode flag and a config
     * key for each type.
     */
    private fun pair(): Pair<RecyclerView.Adapter<RecyclerView.ViewHolder>, Int> {
        // Built on every call even when a manage adapter is chosen. Each delete asks for
        // confirmation, inserts the scene name in quotes into the message, and then deletes by id.
        val virtualAdapter = LegacySceneSortAdapterCompatV6 {
            RelationUtil.adminWithRestrictionCheck(this) {
                val title =
                    getString(com.calverex.smart.scene.business.R.string.thing_delete_scene_tips)
                val content =
                    getString(com.calverex.smart.scene.business.R.string.thing_sure_delete_scene)
                UIUtil.showConfirmDialog(
                    this,
                    title,
                    String.format(content, "\"" + it.name + "\""),
                    confirmCallback = {
                        viewModel.deleteScene(it.id)
                    }
                )
            }
        }

        return if (sceneType == SceneType.SCENE_TYPE_AUTOMATION) {
            val adapter =
                if (wholeHouseService != null && wholeHouseService.isSupportWholeHouse()) {
                    val automationManageItemListener = object : OnAutomationManageClickListener {
                        override fun clickAutomation(sceneId: String) {
                            viewModel.updateNormalSceneChooseItemList(sceneId)
                        }
                    }

                    // The template lookup keys differ by type: sceneAuto here and sceneOneClick in
                    // the manual branch.
                    val templateNo = TemplateUtils.getTemplateNo(this, "sceneAuto")
                    if (templateNo == UiBizComponentsStyle.STYLE_6.getNo()) {
                        NormalAutomationManageAdapterV6(automationManageItemListener)
                    } else {
                        NormalAutomationManageAdapter(automationManageItemListener)
                    }
                } else {
                    virtualAdapter
                }

            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>) to
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        this,
                        !PadWrapperUtil.isSplitMode(this),
                        "homepage_scene_auto_card_span_count"
                    )
        } else {
            val adapter =
                if (wholeHouseService != null && wholeHouseService.isSupportWholeHouse()) {
                    val manualManageItemListener = object : OnManualManageClickListener {
                        override fun clickManual(oneClickId: String) {
                            viewModel.updateNormalSceneChooseItemList(oneClickId)
                        }
                    }
                    val templateNo = TemplateUtils.getTemplateNo(this, "sceneOneClick")
                    if (templateNo == UiBizComponentsStyle.STYLE_6.getNo()) {
                        NormalManualManageAdapterV6(manualManageItemListener)
                    } else {
                        NormalManualManageAdapter(manualManageItemListener)
                    }
                } else {
                    virtualAdapter
                }

            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>) to
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        this,
                        !PadWrapperUtil.isSplitMode(this),
                        "homepage_scene_one_click_span_count"
                    )
        }
    }

    companion object {

        private const val EXTRA_NORMAL_TYPE = "extra_normal_type"

        /**
         * The admin-with-restriction check runs before the activity starts; the type travels as
         * its int value and is mapped back in onCreate.
         */
        fun launchSceneSort(context: Context, sceneType: SceneType) {
            RelationUtil.adminWithRestrictionCheck(context) {
                Intent(
                    context,
                    SceneSortActivity::class.java
                ).apply {
                    putExtra(EXTRA_NORMAL_TYPE, sceneType.type)
                    context.startActivity(this)
                }
            }
        }

        private const val TAG = "SceneSortActivity"
    }

}
