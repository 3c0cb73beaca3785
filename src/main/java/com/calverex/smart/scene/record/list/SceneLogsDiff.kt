/*
 * Tells ListAdapter how to match and compare log rows whenever a new list is submitted.
 */
package com.calverex.smart.scene.record.list

import androidx.recyclerview.widget.DiffUtil

/**
 * A callback class that describes how to calculate changes in a list of logs.
 *
 */
internal object SceneLogsDiff : DiffUtil.ItemCallback<LogStatus>() {

    override fun areItemsTheSame(
        oldItem: LogStatus,
        newItem: LogStatus
    ): Boolean {
        // Day headers and the footer match any old item of the same type, so a header whose date
        // changes counts as a content change rather than a move; messages also need equal eventId.
        return if (newItem.type == LogType.TYPE_DAY.value) {
            oldItem.type == newItem.type
        } else if (newItem.type == LogType.TYPE_LOAD_MORE.value) {
            oldItem.type == newItem.type
        } else {
            oldItem.type == newItem.type && oldItem.eventId == newItem.eventId
        }
    }

    override fun areContentsTheSame(
        oldItem: LogStatus,
        newItem: LogStatus
    ): Boolean {
        // Day rows compare their date texts, the footer only its status, and messages every shown
        // field including isCollapse, so toggling collapse rebinds that row.
        return if (newItem.type == LogType.TYPE_DAY.value) {
            (oldItem.day == newItem.day && oldItem.month == newItem.month
                    && oldItem.weekend == newItem.weekend)
        } else if (newItem.type == LogType.TYPE_LOAD_MORE.value) {
            return oldItem.loadMoreStatus == newItem.loadMoreStatus
        } else {
            oldItem.executeMessage == newItem.executeMessage
                    && oldItem.date == newItem.date
                    && oldItem.execResultMsg == newItem.execResultMsg
                    && newItem.actionExecuteLogs == oldItem.actionExecuteLogs
                    && oldItem.isCollapse == newItem.isCollapse
                    && oldItem.isLastData == newItem.isLastData
        }
    }
}
