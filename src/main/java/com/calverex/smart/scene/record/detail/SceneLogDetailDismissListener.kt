/*
 * Finishes the log detail activity whenever the dialog it is attached to is dismissed.
 */
package com.calverex.smart.scene.record.detail

import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * <pre>
 *     desc   : 日志详情关闭监听
 * </pre>
 */
class SceneLogDetailDismissListener(private val activity: SceneLogDetailActivity) : IThingCommonDialog.OnDismissListener {
    override fun onDismiss(dialog: IThingCommonDialog) {
        activity.finish()
    }

}
