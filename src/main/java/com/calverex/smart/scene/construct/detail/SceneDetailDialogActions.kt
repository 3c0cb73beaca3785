package com.calverex.smart.scene.construct.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/** The delete dialog's confirm: the page's scene is deleted. */
internal class DeleteSceneConfirmAction(private val activity: SceneDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.deleteScene()
    }
}

/** The cancel of the delete dialog an assistant's "delete" opens: the scene stays and the page with it. */
internal fun showDeleteDialogAction(activity: SceneDetailActivity): () -> Unit = {
    L.i("EditScene", "auto delete dialog cancelled, scene ${activity.sceneId} kept")
}

/** The name dialog's cancel: the dialog closes (it stays open on its own buttons) and the name is kept. */
internal class CreateNameCancelListener : IThingCommonDialog.OnClickListener {
    override fun onClick(dialog: IThingCommonDialog, which: Int) {
        dialog.dismiss()
    }
}
