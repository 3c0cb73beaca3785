package com.calverex.smart.scene.construct.extension

/** The edit page, as its extension sheet tells it to save and close, or to delete the scene. */
interface CloseDialogCallback {
    fun callBack(needAutoClose: Boolean?, needEditDelete: Boolean?)

    fun showDeleteDialog(cancel: () -> Unit)
}
