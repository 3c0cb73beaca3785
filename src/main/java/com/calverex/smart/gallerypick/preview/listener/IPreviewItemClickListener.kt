package com.calverex.smart.gallerypick.preview.listener

import android.app.Activity
import com.calverex.smart.gallerypick.bean.PhotoInfo

/**
 * What an action button under the picture preview does with the picture shown.
 */
interface IPreviewItemClickListener {
    fun onActionItemClick(context: Activity, position: Int, photoInfo: PhotoInfo)
}
