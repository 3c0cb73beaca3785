/*
 * Fresco controller listener for banner images: once a final image arrives it starts its animation
 * if it has one, ignores intermediate images, and prints the stack trace of any load failure.
 */
package com.calverex.smart.scene.home.widget

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

class BannerControllerListener : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
        imageInfo ?: return
        animatable?.start()
    }

    override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
    }

    override fun onFailure(id: String, throwable: Throwable) {
        throwable.printStackTrace()
    }
}
