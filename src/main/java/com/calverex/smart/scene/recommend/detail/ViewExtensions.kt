package com.calverex.smart.scene.recommend.detail

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView

/** Shows the view when [show] holds, else takes it out of the layout. */
internal fun View.showIf(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** Loads the picture at [url]; a missing one leaves the placeholder. */
internal fun SimpleDraweeView.loadUrl(url: String?) {
    if (!url.isNullOrEmpty()) setImageURI(url)
}
