/*
 * Loads an image path into an ImageView through Glide, first sizing the view to a 4:3 box from the
 * given width and choosing GIF decoding from the path's suffix.
 */
package com.calverex.smart.activator.device.guide.ui.view.viewutil

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

object SimpleDraweeViewUtil {

    fun startPlay(
        fragment: Fragment,
        view: View,
        imageView: ImageView,
        imagePath: String?,
        viewWidth: Int
    ) {
        if (imagePath == null || imagePath.isEmpty()) {
            return
        }
        val layoutParams = imageView.layoutParams
        layoutParams.width = viewWidth
        // Height is three quarters of the width with integer division, so 400 gives 300 and 10
        // gives 7.
        layoutParams.height = viewWidth * 3 / 4
        // Only a lowercase ".gif" suffix selects animated GIF loading; every other path, ".GIF"
        // included, takes the normal load with fitCenter.
        if (imagePath.endsWith(".gif")) {
            //图片是gif格式
            Glide.with(fragment)
                .asGif()
                .load(imagePath)
                .into(imageView)
        } else {
            //图片是普通的格式
            Glide.with(fragment)
                .load(imagePath)
                .fitCenter()
                .into(imageView)
        }
    }

}
