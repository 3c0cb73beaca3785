/*
 * Shows the scenes tied to one device or group. onCreate reads the id from the launch intent, asks
 * the view model to load that id's scenes, and sets up two grids for manual and automation scenes.
 * It then collects three view-model flows while the activity is started. The list collectors write
 * into binding, so binding is inflated before any collection begins. Clicks in either grid go back
 * into the view model, whose navigation flow then drives the screen changes.
 */
package com.calverex.smart.scene.home.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.scene.business.api.IThingSceneBusinessService
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.automation.NormalAutomationAdapter
import com.calverex.smart.scene.home.automation.OnAutomationClickListener
import com.calverex.smart.scene.home.databinding.DeviceScenesActivityBinding
import com.calverex.smart.scene.home.manual.NormalManualAdapter
import com.calverex.smart.scene.home.manual.OnManualClickListener
import com.calverex.smart.scene.home.widget.padAdapter.SceneGridItemDecoration
import com.calverex.smart.theme.ThingTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceScenesActivity : Hilt_DeviceScenesActivity() {

    companion object {
        const val TAG = "DeviceScenesActivity"


        /**
         * Either id may be null; onCreate prefers the device id and loads nothing when both are
         * null.
         */
        fun launchDeviceScenes(context:Context, deviceId:String?, groupId:String?) {
            val intent = Intent(context, DeviceScenesActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceId)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            context.startActivity(intent)
        }

        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_GROUP_ID = "extra_group_id"
    }


    /**
     * This is public lateinit so the list collectors can change header and empty-text visibility;
     * reading it before onCreate inflates it throws.
     */
    lateinit var binding: DeviceScenesActivityBinding

    private val viewModel:DeviceScenesVieModel by viewModels()

    /**
     * The service is looked up by interface name on first access and may be null, in which case
     * the initial refresh below is skipped.
     */
    private val sceneBizService:IThingSceneBusinessService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<IThingSceneBusinessService>(
            IThingSceneBusinessService::class.java.name
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate, hash: ${Integer.toHexString(System.identityHashCode(this))}, saveInstanceState is null: ${savedInstanceState == null}")
        binding = DeviceScenesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        resizeContainerMargin(binding.nestedScrollView)

        val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)
        val groupId = intent.getStringExtra(EXTRA_GROUP_ID)

        (deviceId ?: groupId)?.let {
            viewModel.loadDeviceSceneList(it)
        }


        // Refresh only when the scene service reports it is initialized; a null service or null
        // init value counts as not ready.
        if (sceneBizService?.init?.get() == true) {
            viewModel.refreshNormalList()
        }

        // The title falls back from the device name to the group name; a missing device id looks
        // up the empty string and a missing group id looks up 0.
        val title = DeviceUtil.getDevice(deviceId ?: "")?.name ?: DeviceUtil.getGroupDevice(groupId?.toLong()?:0L)?.name
        binding.toolbar.setTitle(title ?: "").addBackAction {
            finish()
        }

        val manualAdapter = NormalManualAdapter(object : OnManualClickListener {
            override fun executeManual(sceneId: String) {
                viewModel.clickScene(this@DeviceScenesActivity, sceneId, "sceneDetail")
            }

            override fun launchManualDetail(sceneId: String) {
                viewModel.launchSceneDetail(sceneId)
            }

        })

        val automationAdapter = NormalAutomationAdapter(object : OnAutomationClickListener {
            override fun launchAutomationDetail(sceneId: String) {
                viewModel.launchSceneDetail(sceneId)
            }

            override fun switchEnable(sceneId: String) {
                viewModel.validateSwitchEnable(sceneId)
            }
        })


        binding.rvDeviceManual.apply {
            adapter = manualAdapter
            // With no item animator, resubmitted lists swap in without change animations.
            itemAnimator = null
            // The column count depends on pad landscape and split-screen mode and is read from a
            // config key specific to manual cards.
            layoutManager =
                GridLayoutManager(
                    this@DeviceScenesActivity,
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        this@DeviceScenesActivity,
                        !PadWrapperUtil.isSplitMode(this@DeviceScenesActivity),
                        "homepage_scene_one_click_span_count"
                    )
                )
            addItemDecoration(
                SceneGridItemDecoration(
                    this@DeviceScenesActivity,
                    UIUtil.dp2px(
                        this@DeviceScenesActivity,
                        if (PadWrapperUtil.showAsPadLandScape()) 20F else 10F
                    )
                )
            )
        }

        binding.rvDeviceAutomation.apply {
            adapter = automationAdapter
            itemAnimator = null
            layoutManager =
                GridLayoutManager(
                    this@DeviceScenesActivity,
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        this@DeviceScenesActivity,
                        !PadWrapperUtil.isSplitMode(this@DeviceScenesActivity),
                        "homepage_scene_auto_card_span_count"
                    )
                )
            addItemDecoration(
                SceneGridItemDecoration(
                    this@DeviceScenesActivity,
                    UIUtil.dp2px(
                        this@DeviceScenesActivity,
                        if (PadWrapperUtil.showAsPadLandScape()) 20F else 10F
                    )
                )
            )
        }

        // Each flow runs in its own coroutine, which is suspended while the activity is below
        // STARTED, so updates reach the views only when visible. All three coroutines are
        // cancelled when the lifecycle is destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.manualList.collect(ManualListCollector(this@DeviceScenesActivity, manualAdapter))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.automationList.collect(AutomationListCollector(this@DeviceScenesActivity, automationAdapter))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.navigationActions.collect(NavigationActionCollector(this@DeviceScenesActivity))
        }
    }


    /**
     * Applies the theme's P4 dimension as start and end margins only when the view sits in a
     * ConstraintLayout; other layout params are reassigned unchanged.
     */
    private fun resizeContainerMargin(view: View?) {
        view?.apply {
            val param = this.layoutParams
            if (param is ConstraintLayout.LayoutParams) {
                param.marginStart = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
                param.marginEnd = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
            }
            // Reassigning layoutParams makes the view lay out again with the new margins.
            this.layoutParams = param
        }
    }


    override fun initSystemBarColor() {
        UIUtil.initSystemBarColor(this, ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1))
    }

}
