/*
 * A span that draws its text in a tint color without an underline and, when tapped, passes the URL
 * currently held in a state flow to RouterManager.launchWebContent. The flow is read at click
 * time, so URL changes made after the span is set still apply.
 */
package com.calverex.smart.scene.construct.effectscope

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calverex.smart.scene.business.util.RouterManager

import kotlinx.coroutines.flow.StateFlow

class ViewDetailClickableSpan(
    private val context: Context,
    private val tintColor: Int,
    private val sceneValidScopeUrlFlow: StateFlow<String>,
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // tintColor is a color resource id resolved through ContextCompat, not a raw color value.
        ds.color = ContextCompat.getColor(context, tintColor)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        (widget as? TextView)?.highlightColor = Color.TRANSPARENT
        val url = sceneValidScopeUrlFlow.value

        // An empty or blank URL makes the tap do nothing.
        if (url.isNotBlank()) {
            RouterManager.launchWebContent(context, url)
        }
    }
}
