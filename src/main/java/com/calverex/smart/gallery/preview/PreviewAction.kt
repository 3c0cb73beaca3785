package com.calverex.smart.gallery.preview

import android.app.Activity
import com.calverex.smart.gallery.preview.impl.DownloadPreviewItemClickListener
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewActionItem

/**
 * Shared holder of the action items shown in the photo preview, reached through instance.
 */
class PreviewAction {
    var actionItems: ArrayList<PreviewActionItem>? = null

    /**
     * Does nothing when no items are set or itemIndex is past the end.
     */
    fun invokeItemClick(context: Activity, itemIndex: Int, photoPosition: Int, photoInfo: PhotoInfo) {
        actionItems?.let { previewActionItems ->
            if (itemIndex < previewActionItems.size) {
                actionItems?.let { items ->
                    if (items[itemIndex].clickListener is DownloadPreviewItemClickListener) {
                        // A fresh listener handles downloads; the registered instance only selects
                        // this path.
                        DownloadPreviewItemClickListener().onActionItemClick(context, photoPosition, photoInfo)
                    } else {
                        items[itemIndex].clickListener?.onActionItemClick(context, photoPosition, photoInfo)
                    }
                }
            }
        }
    }
    companion object {
        /**
         * Created once, on first access, under a lock.
         */
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            PreviewAction()
        }
    }
}
