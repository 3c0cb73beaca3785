package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A pairing guide step's picture: an animated picture (gif, loaded by address) or, when the step
 * has one, its video (played in a [VideoPlayView]).
 */
class GifOrVideoPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** A view that plays a guide's video. */
    interface PlayableView {
        fun setSource(url: String)
        fun setLocalSource(url: String)
        fun play()
        fun pause()
        fun resume()
        fun onDestroy()
    }

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private var videoView: PlayableView? = null

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the picture at [gifUrl]. */
    fun setSource(gifUrl: String?) = setSource(gifUrl, "")

    /** Plays [videoUrl] when there is one, else shows the picture at [gifUrl]. */
    fun setSource(gifUrl: String?, videoUrl: String?) {
        if (!videoUrl.isNullOrEmpty()) {
            val player = (videoView ?: VideoPlayView(context).also {
                videoView = it
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            })
            imageView.visibility = View.GONE
            (player as View).visibility = View.VISIBLE
            player.setSource(videoUrl)
            player.play()
        } else {
            startGifView(gifUrl)
        }
    }

    /** Shows the picture at [url] in place of any video. */
    fun startGifView(url: String?) {
        (videoView as? View)?.visibility = View.GONE
        videoView?.pause()
        imageView.visibility = View.VISIBLE
        if (!url.isNullOrEmpty()) Glide.with(this).load(url).into(imageView)
    }

    fun pause() {
        videoView?.pause()
    }

    fun resume() {
        videoView?.resume()
    }

    fun onDestroy() {
        videoView?.onDestroy()
    }
}
