package com.zenlanex.smart.gzlminiapp.core.difflayer.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * The native layer of a page: the sibling under its web view that holds the page's native
 * (diff-layer) views; the web view hands it the touches on native areas.
 */
class DLSVGParent(context: Context) : FrameLayout(context)
