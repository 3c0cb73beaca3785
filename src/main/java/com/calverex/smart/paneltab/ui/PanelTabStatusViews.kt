package com.calverex.smart.paneltab.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.panelcaller.R

/** The panel tab's loading state: a moving blurred block ([R.id.paneltab_animation_view]). */
fun createLoadingView(context: Context, parent: ViewGroup): View =
    LayoutInflater.from(context).inflate(R.layout.paneltab_status_loading, parent, false)

/** The panel tab's error state: the message and a retry button. */
fun createExceptionView(context: Context, parent: ViewGroup): View =
    LayoutInflater.from(context).inflate(R.layout.paneltab_status_exception, parent, false)

/** The panel tab's still picture (the last panel's snapshot while the next one loads). */
fun createEmptyView(context: Context, parent: ViewGroup): View =
    LayoutInflater.from(context).inflate(R.layout.paneltab_status_empty, parent, false)
