/*
 * Fills one scene-log row in a RecyclerView from a LogStatus entry. The entry's overall execute
 * result picks one color, which is shared by the time and result texts and matches the status
 * icon. Each action log with display text becomes its own line of the detail text, colored by that
 * action's status. The detail text shows or hides according to the entry's collapse flag. Taps
 * and, in debug builds only, long presses on the result text pass the entry's ids to the optional
 * SceneLogItemClickListener.
 */
package com.calverex.smart.scene.record.list

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.SmartInitializer
import com.calverex.smart.scene.model.constant.ExecuteDetailStatus
import com.calverex.smart.scene.model.constant.RunMode
import com.calverex.smart.scene.record.databinding.SceneLogsItemReportBinding
import com.calverex.smart.theme.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.IconView

/**
 * Holds the row's view binding, and binding() fills every view each time the row is reused.
 */
class SceneLogsReportViewHolder(private val binding: SceneLogsItemReportBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * Reads SmartInitializer.isDebug on each call, so every bind uses the current flag.
         */
        private fun isDebugMode(): Boolean {
            return SmartInitializer.isDebug
        }
    }


    fun binding(
        executeLogItem: LogStatus,
        topLineIsShow: Boolean,
        bottomLineIsShow: Boolean,
        onClickListener: SceneLogItemClickListener?
    ) {

        binding.tvContent.text = executeLogItem.executeMessage

        // 2.1.1、控制时间文字的颜色
        var textStatusColor: Int = when (executeLogItem.executeResult) {
            ExecuteStatus.EXECUTE_SUCCESS_TYPE.value,
            ExecuteStatus.EXECUTE_RUNNING_TYPE.value -> {
                ContextCompat.getColor(binding.root.context, R.color.thing_theme_color_b3_n3)
            }
            else -> {
                ContextCompat.getColor(binding.root.context, R.color.thing_theme_color_m2)
            }
        }
        binding.tvTime.text = executeLogItem.date
        binding.tvTime.setTextColor(textStatusColor)

        // 2.2、控制文字的颜色
        binding.tvExecResult.text = if (executeLogItem.execResultMsg.isNullOrEmpty()) {
            ""
        } else {
            executeLogItem.execResultMsg
        }
        binding.tvExecResult.setTextColor(textStatusColor)

        // The long-press listener is only set when debug mode is on, and it returns true so the
        // long press counts as handled.
        if (isDebugMode()) {
            binding.tvExecResult.setOnLongClickListener { v ->
                onClickListener?.onClickCheckLogDetail(executeLogItem.eventId)
                true
            }
        }

        val actionExecuteLogs = executeLogItem.actionExecuteLogs
        // When the list is null, tvExecDetail is cleared.
        if (actionExecuteLogs != null) {
            val separator = "\n"
            val spannableStringBuilder = SpannableStringBuilder()
            // Adds one line per action log and colors each line right after it is appended, while
            // its offsets are still at the end of the builder.
            actionExecuteLogs.forEachIndexed { index, actionLogDetailItem ->
                if (actionLogDetailItem?.actionDisplay.isNullOrEmpty()) return@forEachIndexed
                // Whether an item is last is judged by its index in the full list, so only the
                // entry at index size-1 goes without a trailing newline.
                val isLastItem = index == actionExecuteLogs.size - 1
                val textAppend =
                    if (isLastItem) {
                        actionLogDetailItem.actionDisplay
                    } else {
                        actionLogDetailItem.actionDisplay + separator
                    }
                spannableStringBuilder.append(textAppend)
                val executeStatus =
                    ExecuteDetailStatus.getByValue(actionLogDetailItem.execStatus)
                // Success and waiting actions use b3_n3, the default status uses m4, and any other
                // status, including one getByValue can't match, uses m2.
                val colorSpan =
                    if (ExecuteDetailStatus.EXECUTE_STATUS_SUCCESS == executeStatus
                        || ExecuteDetailStatus.EXECUTE_STATUS_WAITING == executeStatus
                    ) {
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.thing_theme_color_b3_n3
                            )
                        )
                    } else if (ExecuteDetailStatus.EXECUTE_STATUS_DEFAULT == executeStatus) {
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.thing_theme_color_m4
                            )
                        )
                    } else {
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.thing_theme_color_m2
                            )
                        )
                    }
                // The span starts where this append began and stops before the newline. For
                // example, appending "Light on\n" to an empty builder gives length 9, so the span
                // covers 0 to 8.
                spannableStringBuilder.setSpan(
                    colorSpan, spannableStringBuilder.length - textAppend.length,
                    if (isLastItem) spannableStringBuilder.length else spannableStringBuilder.length - separator.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }


            binding.tvExecDetail.text = spannableStringBuilder
        } else {
            binding.tvExecDetail.text = ""
        }


        val isCollapse =
            executeLogItem.isCollapse
        // A collapsed entry hides the detail text and shows the down arrow, while an expanded one
        // shows the text and the up arrow.
        binding.tvExecDetail.visibility =
            if (isCollapse) {
                View.GONE
            } else {
                View.VISIBLE
            }
        if (isCollapse) {
            binding.ivCollapsing.setImageResource(com.calverex.smart.scene.record.R.drawable.scene_ic_arrow_down)
        } else {
            binding.ivCollapsing.setImageResource(com.calverex.smart.scene.record.R.drawable.scene_ic_arrow_up)
        }
        // Entries run in local mode have no collapse control.
        binding.collapsingContainer.visibility = if (RunMode.LOCAL.mode == executeLogItem.runMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.collapsingContainer.setOnClickListener {
            // Sends the opposite of the current flag, and the listener has to update the data and
            // rebind for the change to show.
            onClickListener?.onCollapseClick(executeLogItem.eventId, !executeLogItem.isCollapse)
        }


        // 2.3、上下线段
        binding.viewLineTop.visibility = if (topLineIsShow) View.VISIBLE else View.GONE
        binding.viewLineBottom.visibility = if (bottomLineIsShow) View.VISIBLE else View.GONE

        // 2.4、控制状态图标
        if (executeLogItem.executeResult == ExecuteStatus.EXECUTE_FAILURE_TYPE.value) {
            binding.ivTag.setData(
                IconView.IconType.CLOSE,
                ThingTheme.m2
            )
        } else if (executeLogItem.executeResult == ExecuteStatus.EXECUTE_SUCCESS_TYPE.value || executeLogItem.executeResult == ExecuteStatus.EXECUTE_RUNNING_TYPE.value) {
            binding.ivTag.setData(
                IconView.IconType.TICK,
                ThingTheme.m3
            )
        }

        binding.root.setOnClickListener {
            // A V1 listener also gets ruleStatus, and any other listener gets only the sceneId.
            if (onClickListener is SceneLogItemClickListenerV1) {
                onClickListener.onItemClick(
                    executeLogItem.sceneId,
                    executeLogItem.ruleStatus
                )
            } else {
                onClickListener?.onItemClick(executeLogItem.sceneId)
            }
        }
    }


}
