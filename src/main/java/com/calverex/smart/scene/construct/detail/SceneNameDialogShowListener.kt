/*
 * Once the scene-name dialog is shown, focuses its text field and opens the soft keyboard for it.
 */
package com.calverex.smart.scene.construct.detail

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.calverex.smart.scene.construct.databinding.SceneNameCreateDialogViewBinding
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

internal class SceneNameDialogShowListener(
    val customView: SceneNameCreateDialogViewBinding,
    val activity: SceneDetailActivity
) : IThingCommonDialog.OnShowListener {
    override fun onShow(dialog: IThingCommonDialog) {
        customView.etSceneName.editText?.apply {
            requestFocus()
            // Posting 50 ms later lets the dialog window take input focus first, since
            // showSoftInput can be ignored when called at once. Nothing happens if editText is
            // null.
            postDelayed({
                activity.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { service ->
                    val imm: InputMethodManager? = service as? InputMethodManager
                    if (imm != null) {
                        imm.showSoftInput(this@apply, 0)
                    }
                }
            }, 50)
        }
    }
}
