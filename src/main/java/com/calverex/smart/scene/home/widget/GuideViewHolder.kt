/*
 * Binds one guide banner to a page. It builds a Fresco controller for the banner's icon URL with a
 * BannerControllerListener, so animated icons start once loaded, and it shows the banner's context
 * text.
 */
package com.calverex.smart.scene.home.widget

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.calverex.smart.scene.home.databinding.SceneGuideItemBinding
import com.calverex.smart.scene.model.ext.GuideBanner

class GuideViewHolder(private val binding: SceneGuideItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun binding(banner: GuideBanner) {
        // A new controller is built on every bind and replaces the view's previous one.
        val controller: DraweeController = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(banner.iconUrl))
            .setControllerListener(BannerControllerListener())
            .build()
        binding.sdvGuideIcon.controller = controller
        binding.tvGuideContent.text = banner.context
    }
}
