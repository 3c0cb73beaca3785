/*
 * Drives the loading, success and failure UI of the scene detail page from the results of the
 * detail request. Loading shows an in-page spinner. A successful Success hides the spinner and
 * closes the result channel through the view model, and Error does the same. Error also reveals
 * the failure layout, whose toolbar gets a Cancel action that goes back. Any other value is
 * ignored.
 */
package com.calverex.smart.scene.construct.detail

import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 场景详情数据结果的数据收集器
 */
internal class SceneDetailResultCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Result<NormalScene>> {
    override suspend fun emit(value: Result<NormalScene>) {
        // Logs the runtime class name of each emission, which helps when tracing which branch ran.
        L.d(
            "EditScene_SceneDetail",
            "sceneDetailResult, javaClass -> ${value::class.java.simpleName}"
        )
        when (value) {
            is Result.Success -> {
                // A Success that does not pass succeeded leaves the spinner showing and the
                // channel open.
                if (value.succeeded) {
                    ProgressUtils.hideLoadingViewInPage()
                    // 场景详情获取成功后关闭该Channel
                    activity.viewModel.closeSceneDetailResultChannel()
                }
            }

            is Result.Error -> {
                ProgressUtils.hideLoadingViewInPage()
                // 场景详情获取错误后关闭该Channel
                activity.viewModel.closeSceneDetailResultChannel()
                // 显示加载失败容器
                val level = activity.binding.sceneDetailFailedLayout
                // The failure container sits inside the same layout binding and is only made
                // visible here; nothing in this file hides it again.
                level.root.visibility = View.VISIBLE
                // hideTitleBarLine returns the toolbar, so addLeftAction chains onto it. The
                // Cancel label comes from the business module's resources.
                level.failedToolbar.hideTitleBarLine()
                    .addLeftAction(ToolbarBean(ToolbarActionType.Text, R.string.cancel) {
                        // Cancel behaves like the system back action, so it follows whatever back
                        // handling the activity defines.
                        activity.onBackPressed()
                    })
            }

            Result.Loading -> {
                // This is the only branch that shows the spinner, and both terminal branches above
                // hide it.
                ProgressUtils.showLoadViewInPage(activity)
            }
            else -> {}
        }
    }
}
