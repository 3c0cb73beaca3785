package com.calverex.smart.scene.construct.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The scene edit page's root: its header, condition and action lists and buttons, one under another. */
class SceneDetailRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }
}
