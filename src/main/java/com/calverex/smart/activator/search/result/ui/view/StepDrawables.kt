package com.calverex.smart.activator.search.result.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.uispecs.component.util.DrawableUtils

/** A progress step's turning icon while it runs, in the pairing pages' colour. */
internal fun loadStepIvLoadingDrawable(context: Context): Drawable =
    DrawableUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.config_progress_step2)!!.mutate(), context.getActivatorColor())

/** A progress step's icon once it is done, in the pairing pages' colour. */
internal fun loadStepIvSuccessDrawable(context: Context): Drawable =
    DrawableUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.config_progress_step3)!!.mutate(), context.getActivatorColor())
