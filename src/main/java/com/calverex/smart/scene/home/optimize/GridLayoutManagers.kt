package com.calverex.smart.scene.home.optimize

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The scene list's grid, laid out again when a split window changes the span count. */
class GridLayoutManager2(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)

/** The scene list's grid, laid out again when a folding screen's safe size changes the span count. */
class SafeSizeGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
