/*
 * Lets the user pick a scene delay of up to 5 hours on three number pickers and returns it as a
 * scene action. A caller starts it through launchDelay, which packs the index, an existing action,
 * the source flag and the biz type into the intent. onCreate reads them back, asks DelayViewModel
 * to load or apply the delay, and fills the pickers from its delayData flow. The toolbar's next
 * action checks the pickers, saves the built action through the view model and finishes with a
 * result holding the action as JSON and the same index, while back navigation reports failure to
 * both router services.
 */
package com.calverex.smart.scene.action.delay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.smart.scene.action.databinding.DelayActivityBinding
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.getDelayTime
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class DelayActivity : Hilt_DelayActivity() {
    private lateinit var binding: DelayActivityBinding

    /**
     * Position of the action being edited; it stays -1 when the intent has no index and is passed
     * unchanged to loadDelayData, saveDelayAction and the result.
     */
    private var index: Int = -1

    private val viewModel: DelayViewModel by viewModels()

    /**
     * True only when the intent's biz type is 128, which is also the default when the extra is
     * missing; it is forwarded to saveDelayAction.
     */
    protected var isPublicBizType = true

    companion object {
        const val EXTRA_BIZ_TYPE = "extra_biz_type"
        private const val EXTRA_DELAY_INDEX = "extra_delay_index"
        private const val EXTRA_DELAY_DATA = "extra_delay_data"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"

        fun launchDelay(
            context: Context,
            index: Int? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            delayAction: SceneAction? = null,
            isFromRn: Boolean = false
        ) {
            // Delegates with biz type 128, so callers that omit it end up with isPublicBizType set
            // to true in onCreate.
            launchDelay(context, index, resultLauncher, delayAction, isFromRn, 128)
        }

        fun launchDelay(
            context: Context,
            index: Int? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            delayAction: SceneAction? = null,
            isFromRn: Boolean = false,
            bizType: Int? = 128
        ) {
            val intent = Intent(context, DelayActivity::class.java)
            intent.putExtra(EXTRA_DELAY_INDEX, index)
            intent.putExtra(EXTRA_DELAY_DATA, delayAction)
            intent.putExtra(EXTRA_IS_FROM_RN, isFromRn)
            intent.putExtra(EXTRA_BIZ_TYPE, bizType)
            // With a launcher the caller's callback gets the result set in the next action;
            // without one the activity is started plainly and no launcher receives that result.
            resultLauncher?.launch(intent) ?: context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DelayActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isPublicBizType = intent.getIntExtra(EXTRA_BIZ_TYPE, 128) == 128
        index = intent.getIntExtra(EXTRA_DELAY_INDEX, -1)
        viewModel.loadDelayData(index)
        (intent.getSerializableExtra(EXTRA_DELAY_DATA) as SceneAction?)?.run {
            // A passed action is applied after the index-based load, so it is the last data handed
            // to the view model.
            viewModel.updateDelayData(this)
        }

        binding.toolbar.setTitle(R.string.scene_delay)
            .addBackAction { onBackPressed() }
            .addRightAction(
                ToolbarBean(
                    ToolbarActionType.Text,
                    R.string.next,
                    TextType.Bold
                ) {
                    // An all-zero delay is rejected with a toast and the screen stays open.
                    if (binding.pickerHour.value == 0 && binding.pickerMinute.value == 0 && binding.pickerSecond.value == 0) {
                        UIUtil.showToast(this@DelayActivity, getString(R.string.scene_delay_not_zero))
                        return@ToolbarBean
                    }
                    // Hours fold into minutes: 1 h 30 min 15 s gives DelayActionBuilder(90, 15),
                    // and the 5-hour maximum gives (300, 0).
                    val actionBase = SceneBuildUtil.buildAction(
                        "delay",
                        DelayActionBuilder(binding.pickerHour.value * 60 + binding.pickerMinute.value, binding.pickerSecond.value)
                    )
                    val action = SceneAction(actionBase)
                    action.entityName = getString(R.string.scene_delay)
                    AnalysisUtil.eventMap("thing_gl6cx9z5hmdnlbukecu7vbx4shvwlo3w", "delayTime", action.getDelayTime())

                    viewModel.saveDelayAction(action, index, isPublicBizType)
                    val intent = Intent()
                    // The action travels as a JSON string rather than a parcelable, next to the
                    // unchanged index.
                    intent.putExtra("extra_delay_action_data_result", JSON.toJSONString(action))
                    intent.putExtra("extra_action_index_result", index)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })

        binding.pickerHour.apply {
            // Only the hour picker has a change listener, because its value decides the minute and
            // second ranges through resetPicker.
            maxValue = 5; minValue = 0; wrapSelectorWheel = true
            setFormatter { value ->
                String.format(Locale.US, "%1d", value)
            }
            setOnValueChangedListener { _, _, newVal -> resetPicker(newVal) }
        }
        binding.pickerMinute.apply {
            minValue = 0; maxValue = 59; wrapSelectorWheel = true
            setFormatter { value ->
                String.format(Locale.US, "%02d", value)
            }
        }
        binding.pickerSecond.apply {
            minValue = 0; maxValue = 59; wrapSelectorWheel = true
            setFormatter { value ->
                String.format(Locale.US, "%02d", value)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.delayData.collect {
                binding.pickerHour.value = it.first
                binding.pickerMinute.value = it.second
                binding.pickerSecond.value = it.third
                // Values set from code do not fire the hour listener, so the ranges are adjusted
                // here directly; at hour 5 the minute and second just set are forced back to 0.
                resetPicker(it.first)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Failure is reported for both the create and edit keys to both router services, whichever
        // flow opened this screen; a null service is skipped.
        MicroServiceUtil.rnRouterService?.callbackFailure("key_create_action_router")
        MicroServiceUtil.sceneRnRouterService?.callbackFailure("key_create_action_router")

        MicroServiceUtil.rnRouterService?.callbackFailure("key_edit_action_router")
        MicroServiceUtil.sceneRnRouterService?.callbackFailure("key_edit_action_router")
    }


    /**
     * Keeps the delay within 5:00:00, so a value such as 5:30 cannot be chosen; wrapping is turned
     * off at hour 5 because the range is a single value.
     */
    fun resetPicker(currentHour: Int) {
        // At the maximum of 5 hours, minutes and seconds are locked to zero
        if (currentHour == 5) {
            binding.pickerMinute.value = 0; binding.pickerMinute.maxValue = 0; binding.pickerMinute.minValue = 0; binding.pickerMinute.wrapSelectorWheel = false
            binding.pickerSecond.value = 0; binding.pickerSecond.maxValue = 0; binding.pickerSecond.minValue = 0; binding.pickerSecond.wrapSelectorWheel = false
        } else {
            // Widening the range again keeps the current values, so moving from hour 5 to 4 leaves
            // minutes and seconds at 0.
            binding.pickerMinute.apply {
                maxValue = 59; minValue = 0; wrapSelectorWheel = true
            }
            binding.pickerSecond.apply {
                maxValue = 59; minValue = 0; wrapSelectorWheel = true
            }
        }
    }
}
