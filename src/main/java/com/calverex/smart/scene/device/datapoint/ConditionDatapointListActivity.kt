/*
 * Lists a device's datapoints so the user can pick one as a scene condition. onCreate registers on
 * the SDK event bus, reads the device id and condition genre from the intent extras that the
 * launch helpers write, asks the view model to load, and pushes each emitted list into the
 * adapter. A tap either shows a toast for an unsupported array datapoint, opens the device
 * service's condition detail screen with a result launcher, or routes to the datapoint's jump URL.
 * Completion arrives either as RESULT_OK from the detail screen or as a type 0 event on the bus.
 * Either one sets this activity's result and finishes it.
 */
package com.calverex.smart.scene.device.datapoint

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.eventbus.ExtConditionCompletedModel
import com.calverex.smart.scene.business.eventbus.IExtConditionCompletedEvent
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.device.databinding.ConditionDatapointListActivityBinding
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.uispecs.component.ProgressUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * Activity for Condition Datapoint List
 */
@AndroidEntryPoint
class ConditionDatapointListActivity : Hilt_ConditionDatapointListActivity(), IExtConditionCompletedEvent {
    /**
     * Assigned in onCreate before any view access.
     */
    private lateinit var binding: ConditionDatapointListActivityBinding
    private val viewModel: ConditionDatapointListViewModel by viewModels()
    /**
     * Keeps the trigger style unless the intent carries a genre. The same value is used for
     * loading and for the detail screen.
     */
    private var conditionGenre: Int = CONDITION_STYLE_TRIGGER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration makes onEvent reachable. It is paired with the unregister in onDestroy, so
        // the bus never holds a destroyed activity.
        ThingSmartSdk.getEventBus().register(this)
        binding = ConditionDatapointListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Activity result launchers must be registered during creation, before the activity is
        // started. Registering later, for example inside the click lambda, would throw.
        val conditionCompletedLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Passes the detail screen's data through unchanged as this screen's result,
                    // so the caller receives it in one step.
                    setResult(Activity.RESULT_OK, result.data)
                    finish()
                }
            }
        binding.toolbar
            .setTitle(R.string.thing_smart_scene_choose_func)
            .addBackAction({ finish() })
        conditionGenre = intent.getIntExtra(EXTRA_CONDITION_GENRE, CONDITION_STYLE_TRIGGER)
        val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)
        // Without a device id, no loading view is shown and nothing is requested. The list then
        // shows whatever the view model emits by default.
        if (deviceId != null) {
            ProgressUtils.showLoadViewInPage(this)
            viewModel.loadDatapointList(deviceId, conditionGenre)
        }

        val adapter = ConditionDatapointListAdapter({
            val datapointList = viewModel.datapointList.value
            // Guards against NO_POSITION (-1) and against positions that are stale after a new
            // list was submitted but before the rows were rebound.
            if (it >= 0 && it < datapointList.size) {
                val data = datapointList[it]
                // Array datapoints can only be configured through a jump URL. Without one, the tap
                // stops here.
                if (data.datapointType == DatapointType.DATAPOINT_TYPE_ARRAY && data.jumpUrl.isNullOrEmpty()) {
                    UIUtil.showToast(
                        this@ConditionDatapointListActivity,
                        getString(R.string.scene_struct_style_unsupport_tip)
                    )
                    return@ConditionDatapointListAdapter
                } else if (data.jumpUrl.isNullOrEmpty()) {
                    // If the device service is unavailable, the safe call makes the tap do
                    // nothing. The row position itself is passed, so the detail screen must read
                    // the same datapoint order.
                    MicroServiceUtil.getDeviceService()?.launchDeviceConditionDetailActivity(
                        this,
                        deviceId,
                        it,
                        conditionCompletedLauncher,
                        intent.getBooleanExtra(
                            EXTRA_IS_FROM_RN,
                            false
                        ),
                        conditionGenre,
                        intent.extras?.run {
                            // A bizType is forwarded only when the caller set the extra. Otherwise
                            // null is passed, so the 128 fallback is used only if the stored extra
                            // cannot be read as an Int.
                            if (containsKey(EXTRA_BIZ_TYPE)) {
                                getInt(EXTRA_BIZ_TYPE, 128)
                            } else {
                                null
                            }
                        }

                    )
                } else {
                    // The datapoint id is stringified. For example, datapointId 3 becomes "3" next
                    // to the device id before the map is serialized to JSON for the router.
                    val condition = mapOf(
                        "entitySubIds" to data.datapointId.toString(),
                        "entityId" to data.deviceId
                    )
                    data.jumpUrl?.let {
                        RouterManager.launchUrlInUnified(
                            this@ConditionDatapointListActivity,
                            it,
                            SceneUtil.buildCreateConditionParams(JSON.toJSONString(condition))
                        )
                    }
                }
            }
        })

        binding.rvDatapoint.adapter = adapter
        // Collection runs only while the activity is at least started. Every emission hides the
        // loading view, including an empty one, and replaces the whole list.
        lifecycleScope.launchWhenStarted {
            viewModel.datapointList.collect {
                ProgressUtils.hideLoadingViewInPage()
                adapter.submitList(it.map {
                    it.mapToConditionDatapointUIData()
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingSmartSdk.getEventBus().unregister(this)
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"
        private const val EXTRA_CONDITION_GENRE = "extra_condition_genre"
        private const val EXTRA_BIZ_TYPE = "extra_biz_type"
        /**
         * Both overloads give every parameter after deviceId a default. Kotlin prefers the
         * candidate that needs fewer defaults, so a call that omits bizType still binds to this
         * deprecated version.
         */
        @Deprecated(
            message = "not recommend to use",
            replaceWith = ReplaceWith("launchConditionDatapointList(context, deviceId, resultLauncher, isFromRn, conditionGenre, bizType)")
        )
        fun launchConditionDatapointList(
            context: Context,
            deviceId: String,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            isFromRn: Boolean = false,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER
        ) {
            val intent = Intent(context, ConditionDatapointListActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(
                    EXTRA_IS_FROM_RN,
                    isFromRn
                )
                putExtra(EXTRA_CONDITION_GENRE, conditionGenre)
            }
            // Only the launcher path delivers a result back to the caller. A plain startActivity
            // drops it.
            if (resultLauncher != null) {
                resultLauncher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }

        fun launchConditionDatapointList(
            context: Context,
            deviceId: String,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            isFromRn: Boolean = false,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER,
            bizType: Int? = null,
        ) {
            val intent = Intent(context, ConditionDatapointListActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_IS_FROM_RN, isFromRn)
                putExtra(EXTRA_CONDITION_GENRE, conditionGenre)
                // The extra is written only for a non-null bizType. This is what the containsKey
                // check in onCreate depends on to tell "absent" from a value.
                bizType?.let { putExtra(EXTRA_BIZ_TYPE, it) }
            }
            if (resultLauncher != null) {
                resultLauncher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Only type 0 completes the screen, and other types are ignored. A null model.data still
     * yields RESULT_OK, but the result intent carries no JSON extra.
     */
    override fun onEvent(model: ExtConditionCompletedModel) {
        if (model.type == 0) {
            setResult(RESULT_OK, Intent().apply {
                model.data?.let {
                    putExtra("extra_device_condition_data_result", JSON.toJSONString(it))
                }
            })
            finish()
        }
    }
}
