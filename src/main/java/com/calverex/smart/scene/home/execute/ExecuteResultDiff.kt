/*
 * Tells ListAdapter how to diff two lists of ActionExecuteResult. Rows are matched by action id,
 * and a matched row is redrawn only when executeStatus or underDelay differ, so changes in other
 * fields leave that row as it is.
 */
package com.calverex.smart.scene.home.execute

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.extensions.title
import com.calverex.smart.scene.execute.model.ActionExecuteResult

internal object ExecuteResultDiff: DiffUtil.ItemCallback<ActionExecuteResult>() {
    const val TAG = "ExecuteResult_AdapterDiff"
    override fun areItemsTheSame(
        oldItem: ActionExecuteResult,
        newItem: ActionExecuteResult
    ): Boolean {
        return oldItem.action.id == newItem.action.id
    }

    override fun areContentsTheSame(
        oldItem: ActionExecuteResult,
        newItem: ActionExecuteResult
    ): Boolean {
        val isSame = oldItem.run {
            executeStatus == newItem.executeStatus
                    && underDelay == newItem.underDelay
        }
        // Only changed rows are logged. The callback gets no Context, so the title is resolved
        // with the application from MicroContext.
        if (!isSame) {
            L.i(TAG, "areContentsTheSame? $isSame. {${newItem.run { "${action.id} _ ${action.title(MicroContext.getApplication())}" }}}")
        }
        return isSame
    }

}
