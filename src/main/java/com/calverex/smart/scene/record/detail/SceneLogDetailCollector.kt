/*
 * Turns each emitted log-detail Result into UI. An Error or an empty Success closes the activity
 * with a toast. A non-empty Success fills the adapter and shows it in a confirm dialog whose
 * dismissal finishes the activity. Loading, Idle and NoData are ignored.
 */
package com.calverex.smart.scene.record.detail

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.record.databinding.LogDetailListBinding
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import kotlinx.coroutines.flow.FlowCollector

class SceneLogDetailCollector(
    private val activity: SceneLogDetailActivity,
    private val logDetailAdapter: SceneLogDetailAdapter
) : FlowCollector<Result<List<ExecuteLogDetail>>> {
    override suspend fun emit(value: Result<List<ExecuteLogDetail>>) {
        when (value) {
            is Result.Error -> activity.emptyFinish()
            is Result.Loading -> {

            }
            is Result.Idle, is Result.NoData -> {}
            is Result.Success -> {
                // Null or empty data is handled the same way as an error.
                if (value.data.isNullOrEmpty()) {
                    activity.emptyFinish()
                } else {
                    // A new list view is inflated for each non-empty emission, while the same
                    // adapter is reused.
                    val rvLogDetailBinding =
                        LogDetailListBinding.inflate(activity.layoutInflater, null, false)
                    rvLogDetailBinding.root.adapter = logDetailAdapter
                    logDetailAdapter.submitList(value.data)
                    // Touching outside does not close this dialog. When it is dismissed, the
                    // listener finishes the activity.
                    ThingCommonDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.scene_log_exec_failure))
                        .setCustomView(rvLogDetailBinding.root)
                        .setDismissOnTouchOutside(false)
                        .setPositiveButton(activity.getString(R.string.thing_confirm))
                        .setOnDismissListener(SceneLogDetailDismissListener(activity))
                        .show()
                }
            }
        }
    }

}
