package com.calverex.smart.scene.condition.timer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TimePicker
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getCustomTimerSubtitle
import com.calverex.smart.scene.business.extensions.timerTypeMap
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.condition.databinding.TimerActivityBinding
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.EffectiveType
import com.calverex.smart.scene.model.constant.TimerType
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Locale

/**
 * 定时
 */
@AndroidEntryPoint
class TimerActivity : Hilt_TimerActivity() {

    /**
     * Activity-scoped view model that loads, holds and saves the timer expression; the collector
     * below reads its timerExpression flow and the listeners push edits back into it.
     */
    private val viewModel: TimerViewModel by viewModels()
    private lateinit var binding: TimerActivityBinding

    /**
     * Null only when the launching intent has no extras at all; otherwise it is the passed value,
     * or 128 when the key is absent.
     */
    private var bizType: Int? = null

    private lateinit var listener: TimerSetListener

    /**
     * Lets the flow collector skip picker syncing unless the listener has already been assigned in
     * onCreate.
     */
    fun isListenerInitialized() = ::listener.isInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TimerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // -1 when the key is missing and null when there are no extras; the same value goes to
        // both loadTimerCondition and saveTimerCondition.
        val srcIndex = intent.extras?.getInt(EXTRA_TIMER_INDEX, -1)

        bizType = intent.extras?.getInt(EXTRA_BIZ_TYPE, 128)

        // A condition to edit, if one was passed; a missing extra or a value of another type gives
        // null.
        val conditionToBeEditRaw =
            intent.getSerializableExtra(EXTRA_TIMER_CONDITION) as? SceneCondition

        viewModel.loadTimerCondition(srcIndex, bizType, conditionToBeEditRaw)

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started; only a RESULT_OK reply updates loops, using its
        // "extra_loops_result" string.
        val optionForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    val result = it.data?.getStringExtra("extra_loops_result")
                    viewModel.updateTime(loops = result)
                }
            }

        binding.toolbar
            .setTitle(R.string.timer)
            .addBackAction {
                // Calls onBackPressed first so the router failure callbacks fire, then finishes.
                onBackPressed()
                finish()
            }
            .addRightAction(
                ToolbarBean(
                    ToolbarActionType.Text, R.string.next, TextType.Bold
                ) {
                    // Saves with the srcIndex and bizType captured when the screen was created.
                    viewModel.saveTimerCondition(this, getString(R.string.timer), srcIndex, bizType)
                }
            )

        binding.cellLoop.setOnClickListener {
            // Passes the current loops, or the repeat-once type when none is set; the choice comes
            // back through optionForResult. If the condition service is null, the tap does
            // nothing.
            MicroServiceUtil.getConditionService()?.launchTimerOptionActivity(
                this,
                viewModel.getLoops() ?: TimerType.MODE_REPEAT_ONCE.type,
                EffectiveType.NeedTip.ordinal,
                optionForResult
            )
        }

        val pickerTime = binding.pickerTime
        pickerTime.setIs24HourView(ConfigUtil.isTime24Mode(this@TimerActivity))
        // The listener is created before the collector below is launched, so it exists when
        // expressions are applied to the picker.
        listener = TimerSetListener(pickerTime)
        pickerTime.setOnTimeChangedListener(listener)

        // Collection runs only while the activity is at least started.
        lifecycleScope.launchWhenStarted {
            viewModel.timerExpression.collect { timerExpression ->
                timerExpression?.let {
                    // Known TimerType values map to string resources, and any other loops string
                    // gets a custom subtitle; null loops sets the info text to null.
                    binding.cellLoop.infoText = (
                        it.loops?.let { loops ->
                            if (TimerType.types.toList().contains(loops)) {
                                timerTypeMap[it.loops]?.let { stringRes -> getString(stringRes) }
                            } else {
                                getCustomTimerSubtitle(this@TimerActivity, loops)
                            }
                        }
                    )

                    if (!isListenerInitialized()) return@let

                    val now = Calendar.getInstance()
                    // For example, "08:30" gives hour 8 and minute 30; a null time falls back to
                    // the current clock hour and minute.
                    val timeListInHM = it.time?.split(":")
                    val expressionHour = timeListInHM?.get(0)?.toInt() ?: now[Calendar.HOUR_OF_DAY]
                    val expressionMinute = timeListInHM?.get(1)?.toInt() ?: now[Calendar.MINUTE]

                    L.d(TAG, "expressionHour: $expressionHour, expressionMinute: $expressionMinute")

                    // Hour is stored before minute; while minute is still -1, any change callback
                    // is ignored, and after both are set, picker changes are written back.
                    listener.setExpressionHour(expressionHour)
                    listener.setExpressionMinute(expressionMinute)
                }
            }
        }
    }

    /**
     * Reports failure on both router services under both the create and the edit keys, so either
     * launching flow learns the screen was left.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MicroServiceUtil.getRnRouterService()
            ?.callbackFailure("key_create_condition_router")
        MicroServiceUtil.getSceneRnRouterService()
            ?.callbackFailure("key_create_condition_router")
        MicroServiceUtil.getRnRouterService()
            ?.callbackFailure("key_edit_condition_router")
        MicroServiceUtil.getSceneRnRouterService()
            ?.callbackFailure("key_edit_condition_router")
    }

    /**
     * Tracks the last applied expression time; -1 means nothing has been applied yet.
     */
    inner class TimerSetListener(private val timePicker: TimePicker) :
        TimePicker.OnTimeChangedListener {

        private var hour = -1
        private var minute = -1

        fun setExpressionHour(hour: Int) {
            this@TimerSetListener.hour = hour
            timePicker.hour = hour
        }

        fun setExpressionMinute(minute: Int) {
            this@TimerSetListener.minute = minute
            timePicker.minute = minute
        }

        override fun onTimeChanged(view: TimePicker?, hourOfDay: Int, minute: Int) {
            L.d(TAG, "hourOfDay: $hourOfDay, minute: $minute. this.hour:$hour, this.minute: ${this@TimerSetListener.minute}")

            // Skips updates until both values have been synced from the expression.
            if (hour == -1 || this@TimerSetListener.minute == -1) return

            // Locale.US keeps the digits ASCII; for example, 7 and 5 become "07:05", the "HH:mm"
            // shape the collector splits on ":".
            val formattedHour = String.format(Locale.US, "%02d", hourOfDay)
            val formattedMinute = String.format(Locale.US, "%02d", minute)

            viewModel.updateTime(time = "$formattedHour:$formattedMinute")
        }

    }

    companion object {
        private const val TAG = "TimerActivity"
        private const val EXTRA_TIMER_INDEX = "extra_timer_index"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"
        private const val EXTRA_BIZ_TYPE = "extra_biz_type"
        private const val EXTRA_TIMER_CONDITION = "extra_timer_condition"

        @Deprecated(
            "not recommend to use",
            replaceWith = ReplaceWith("launchTimer(context, index, isFromRn, resultLauncher, bizType)")
        )
        /**
         * Forwards with no condition, bizType or launcher, so the screen starts through
         * context.startActivity.
         */
        fun launchTimer(context: Context, index: Int? = null, isFromRn: Boolean = false) =
            launchTimer(context, index, null, isFromRn, null, null)

        fun launchTimer(
            context: Context,
            index: Int? = null,
            timerCondition: SceneCondition? = null,
            isFromRn: Boolean = false,
            bizType: Int? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, TimerActivity::class.java)
            intent.putExtra(EXTRA_TIMER_INDEX, index)
            intent.putExtra(EXTRA_IS_FROM_RN, isFromRn)
            // bizType and the condition are added only when non-null, so the receiving side falls
            // back to 128 and to null.
            bizType?.let { intent.putExtra(EXTRA_BIZ_TYPE, it) }
            timerCondition?.let { intent.putExtra(EXTRA_TIMER_CONDITION, it) }
            // With a launcher, the caller gets the result; otherwise the activity is started
            // plainly from the context.
            resultLauncher?.launch(intent)
                ?: context.startActivity(intent)
        }
    }
}
