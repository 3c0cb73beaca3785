/*
 * Shows the invalid scenes of one kind, manual or automation as chosen by a boolean intent extra,
 * in a window with no dim behind it, and lets the user open a scene's detail or delete them all.
 * onCreate inflates the layout, sets the side margins and wires the two buttons, then
 * initFlowScope picks the adapter and grid span key for that kind and collects the matching list
 * flow from InvalidSceneViewModel. The list, the batch delete result and, for automations, the
 * geofence notice arrive as flows that are collected only while the activity is started. A list
 * that arrives empty closes the activity, while a null one is ignored.
 */
package com.calverex.smart.scene.home.invalid

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.SceneActivityUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.DefaultPadStyleAdapter
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.SceneFragmentInvalidListBinding
import com.calverex.smart.scene.home.widget.padAdapter.SceneGridItemDecoration
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.stencil.base.activity.PadStyleAdapter
import com.calverex.stencil.utils.Api35E2EUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Deprecated(message = "Use SceneInvalidFragment instead")
class SceneInvalidDialogActivity : Hilt_SceneInvalidDialogActivity() {

    private lateinit var binding: SceneFragmentInvalidListBinding
    /**
     * Scoped to this activity, so the list it holds survives configuration changes while the
     * activity's own views are rebuilt.
     */
    private val viewModel: InvalidSceneViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dim amount of zero leaves whatever is behind this window undarkened.
        window.setDimAmount(0f)
        // The identity hash tells instances apart in the log, and the saved-state flag shows
        // whether this is a recreation.
        L.i(TAG, "onCreate, hash: ${Integer.toHexString(System.identityHashCode(this))}, saveInstanceState is null: ${savedInstanceState==null}")
        binding = SceneFragmentInvalidListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        resizeContainerMargin(binding.rvSceneInvalid)

        // The permission check runs first and the confirm dialog only inside its callback; the
        // delete reads the same manual flag from the intent, so it acts on the kind that is on
        // screen.
        binding.tvDeleteAll.setOnClickListener {
            RelationUtil.adminWithRestrictionCheck(this) {
                UIUtil.showConfirmDialog(
                    this,
                    getString(com.calverex.smart.scene.business.R.string.thing_scene_delete_tip),
                    getString(com.calverex.smart.scene.business.R.string.thing_scene_delete_title),
                    confirmCallback = {
                        viewModel.deleteBatchScene(intent.getBooleanExtra(EXTRA_IS_MANUAL, false), this)
                    }
                )
            }
        }
        binding.tvDone.setOnClickListener {
            SceneActivityUtil.back(this, 4)
        }

        initFlowScope()
    }

    private fun initFlowScope() {
        val isManual = intent.getBooleanExtra(EXTRA_IS_MANUAL, false)
        // The manual and automation branches differ in adapter, span key and extra subscriptions;
        // the delete-result collector after the branch is shared by both.
        if (isManual) {
            val listAdapter = InvalidManualAdapter(object : OnInvalidManualClickListener {
                override fun launchManualDetail(normalScene: NormalScene) {
                    // The detail action is passed through the same permission check used for
                    // delete-all.
                    RelationUtil.adminWithRestrictionCheck(this@SceneInvalidDialogActivity, manualDetailAction(this@SceneInvalidDialogActivity, normalScene))
                }
            })
            binding.rvSceneInvalid.apply {
                // With no item animator, list updates from submitList appear without change
                // animations.
                itemAnimator = null
                adapter = listAdapter
                // The column count comes from PadSceneUtil using the landscape-pad flag and a
                // kind-specific key, so manual and automation grids can differ.
                layoutManager = GridLayoutManager(
                    this@SceneInvalidDialogActivity,
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        this@SceneInvalidDialogActivity,
                        false,
                        "homepage_scene_one_click_span_count"
                    )
                )
                // Item spacing is 20 dp in pad landscape and 10 dp otherwise, converted to pixels.
                addItemDecoration(SceneGridItemDecoration(this@SceneInvalidDialogActivity,
                    mSpace = UIUtil.dp2px(
                        this@SceneInvalidDialogActivity, if (PadWrapperUtil.showAsPadLandScape()) 20f else 10f)
                ))
            }

            lifecycleScope.launchWhenStarted {
                viewModel.invalidManualList.collect { invalidList ->
                    invalidList?.let {
                        // An empty list finishes the activity instead of showing an empty grid.
                        if (it.isEmpty()) {
                            finish()
                        } else {
                            listAdapter.submitList(it)
                        }
                    }
                }
            }
        } else {
            val listAdapter = InvalidAutomationAdapter(object : OnInvalidAutomationClickListener {
                override fun launchAutomationDetail(sceneId: String) {
                    // The adapter gives only an id, so the scene is looked up in the view model's
                    // current list; if it is not found the tap does nothing.
                    val invalidSmartScene =
                        viewModel.invalidAutomationList.value?.find { it.id == sceneId }
                    if (invalidSmartScene != null) {
                        RelationUtil.adminWithRestrictionCheck(this@SceneInvalidDialogActivity, automationDetailAction(invalidSmartScene,
                            this@SceneInvalidDialogActivity,  sceneId))
                    }
                }
            })
            binding.rvSceneInvalid.apply {
                itemAnimator = null
                adapter = listAdapter
                layoutManager = GridLayoutManager(
                    this@SceneInvalidDialogActivity,
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        this@SceneInvalidDialogActivity,
                        false,
                        "homepage_scene_auto_card_span_count"
                    )
                )
                addItemDecoration(SceneGridItemDecoration(this@SceneInvalidDialogActivity,
                    mSpace = UIUtil.dp2px(
                        this@SceneInvalidDialogActivity, if (PadWrapperUtil.showAsPadLandScape()) 20f else 10f)
                ))
            }

            lifecycleScope.launchWhenStarted {
                viewModel.invalidAutomationList.collect { invalidList ->
                    invalidList?.let {
                        if (it.isEmpty()) {
                            finish()
                        } else {
                            listAdapter.submitList(it)
                        }
                    }
                }
            }

            lifecycleScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    L.d(TAG, "inOpGeofenceConfirmDialog subscribe when OnStart")
                    // Each emission is a list of geofence scenes that were left out of the batch
                    // delete, shown as a numbered message with the count in the dialog title.
                    viewModel.inOpGeofenceConfirmDialog.collect { invalidList ->
                        val msg = invalidList.foldIndexed(StringBuilder()) { index, acc, smartScene ->
                            acc.append(index + 1)
                                .append(". ")
                                .append(smartScene.name)
                                .append("\n")
                        }.toString().run {
                            // Drops the single trailing newline; for scenes A and B the built text
                            // "1. A\n2. B\n" becomes "1. A\n2. B", and an empty list stays an
                            // empty string.
                            this.takeIf { endsWith("\n") }?.substring(0, length - 1) ?: this
                        }
                        L.i(TAG, "Not delete geofence scene: $msg")
                        UIUtil.showTintDialog(
                            this@SceneInvalidDialogActivity,
                            msg,
                            getString(R.string.selected_geofence_scene_not_support_batch_delete, invalidList.size),
                            com.calverex.smart.scene.business.R.string.got_it,
                            messageGravity = Gravity.START
                        )
                    }
                }
            }
        }

        // repeatOnLifecycle cancels the collection on stop and restarts it on start, so toasts are
        // only shown while the activity is visible.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                L.d(TAG, "deleteResult subscribe when OnStart")
                viewModel.deleteResult.collect {
                    when (it) {
                        is Result.Error -> {
                            // Errors show the exception's message as a toast.
                            ThingToast.show(this@SceneInvalidDialogActivity, it.exception.message)
                        }
                        is Result.Success -> {
                            UIUtil.showToast(
                                this@SceneInvalidDialogActivity,
                                getString(com.calverex.smart.scene.business.R.string.thing_del_scene_succ),
                                ThingCommonToastStyleEnum.SUCCESS
                            )
                        }
                        // Loading and any other result show nothing.
                        Result.Loading -> {}
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Only RelativeLayout parameters get the P4 theme margins; reassigning layoutParams, even when
     * nothing was changed, makes the view pick up the new values.
     */
    private fun resizeContainerMargin(rvSceneInvalid: View?) {
        rvSceneInvalid?.run {
            val params = layoutParams
            (params as? RelativeLayout.LayoutParams)?.apply {
                marginStart = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
                marginEnd = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
            }
            layoutParams = params
        }
    }

    /**
     * Only the phone case resizes the window, to fill the screen both ways; split mode and
     * landscape pad only log and keep the window size as it is.
     */
    override fun onStart() {
        super.onStart()
        when {
            PadWrapperUtil.isSplitMode(this) -> {
                L.d(TAG, "onStart, split mode")
            }
            PadWrapperUtil.showAsPadLandScape() -> {
                L.d(TAG, "onStart, pad land mode")
            }
            else -> {
                L.d(TAG, "onStart, phone")
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * After the default back handling, the same SceneActivityUtil.back call as the Done button is
     * made.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SceneActivityUtil.back(this, 4)
    }

    /**
     * On API 26 exactly, the requested orientation is cleared to unspecified and false is
     * returned; every other API level returns true and changes nothing.
     */
    override fun isDefaultScreenOrientation() = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        false
    } else true

    /**
     * System bars are made transparent only when Api35E2EUtil does not report forced edge-to-edge
     * for this application.
     */
    override fun initSystemBarColor() {
        if (!Api35E2EUtil.forceEdge2Edge(application)) {
            UIUtil.transparentSystemBar(this)
        }
    }

    /**
     * A pad style adapter is supplied only for a normal pad; null is returned in every other case.
     */
    override fun getCustomPadStyleAdapter(): PadStyleAdapter? {
        return if (PadWrapperUtil.showAsNormalPad()) DefaultPadStyleAdapter() else null
    }

    companion object {
        private const val TAG = "SceneInvalidDialogActivity"
        /**
         * Intent extra key read by both the list setup and the delete action to pick manual or
         * automation scenes.
         */
        private const val EXTRA_IS_MANUAL = "extra_is_manual"

        /**
         * Does not start this activity: it creates a new SceneInvalidFragment for the given kind
         * and shows it in the activity's fragment manager, tagged with the fragment's class name.
         */
        fun launchSceneInvalidDialogActivity(activity: FragmentActivity?, isManual: Boolean) {
            val sceneInvalidDialog = SceneInvalidFragment.newInstance(isManual)
            // A null dialog counts as not showing, so the show call is made whenever the activity
            // and its fragment manager are non-null.
            val isDialogShow = sceneInvalidDialog.dialog?.isShowing ?: false
            if (!isDialogShow && activity?.supportFragmentManager != null) {
                sceneInvalidDialog.show(activity.supportFragmentManager, SceneInvalidFragment::class.java.name)
            }

        }
    }
}
