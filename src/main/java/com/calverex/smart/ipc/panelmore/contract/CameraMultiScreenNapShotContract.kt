package com.calverex.smart.ipc.panelmore.contract

import android.graphics.Bitmap
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * A page of areas drawn over the camera's last picture (privacy zones): the areas the camera
 * keeps, adding and removing one, and saving them to the camera.
 */
interface CameraMultiScreenNapShotContract {

    interface View {
        /** the camera's last picture behind the areas, or null when it has none */
        fun setRenderBitmap(bitmap: Bitmap?)

        fun updateItems(items: MutableList<CameraPolygonDetectionAreaBean>)

        fun setMultipleDetectionAreasViewVisibility(isVisible: Boolean)

        fun notifyDataSetChanged()
    }

    interface Model {
        fun isSupportMultipleDetectionAreas(): Boolean

        /** the areas for a picture of width x height; the callback gets whether several are allowed */
        fun getData(width: Int, height: Int, callback: (Boolean, List<CameraPolygonDetectionAreaBean>) -> Unit)

        fun addItem(): Boolean

        fun canRemoveItem(): Boolean

        fun removeItem(): Boolean

        fun save()
    }
}
