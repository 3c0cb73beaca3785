package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** A pairing guide's animated picture (gif) or still picture, loaded by its address. */
class GifPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Shows the picture at [url]; a ".gif" address plays as an animation. */
    fun setSource(url: String?) {
        if (url.isNullOrEmpty()) return
        if (url.endsWith(".gif")) {
            Glide.with(this).asGif().load(url).into(this)
        } else {
            Glide.with(this).load(url).fitCenter().into(this)
        }
    }
}
