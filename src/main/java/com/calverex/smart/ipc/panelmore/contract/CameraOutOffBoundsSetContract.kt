package com.calverex.smart.ipc.panelmore.contract

import android.graphics.Bitmap
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * The cross-line detection area of a camera with one area (dp out_off_bounds_set), drawn over the
 * camera's last picture and saved to the camera.
 */
interface CameraOutOffBoundsSetContract {

    interface View {
        /** the camera's last picture behind the area, or null when it has none */
        fun setRenderBitmap(bitmap: Bitmap?)

        fun updateItems(items: List<CameraPolygonDetectionAreaBean>)
    }
}
