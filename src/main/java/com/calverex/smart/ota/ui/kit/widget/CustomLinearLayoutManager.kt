package com.calverex.smart.ota.ui.kit.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The upgrade list's layout manager: a vertical list.
 */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context)
