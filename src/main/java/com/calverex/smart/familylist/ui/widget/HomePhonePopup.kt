package com.calverex.smart.familylist.ui.widget

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Shows content as an in-window overlay rather than a system popup: a dimmed FrameLayout is added
 * to the activity's content view, and the content is placed inside it. show always detaches any
 * earlier overlay first, and dismiss removes the overlay and notifies the saved listener once per
 * showing. The isShowing flag ties the two together, so the listener fires only when a visible
 * overlay is actually removed.
 */
class HomePhonePopup(private val activity: Activity) : HomeFamilyPopup {

    /**
     * A single overlay is created lazily and reused across shows. Clicks that reach the overlay
     * itself, not the content, dismiss it.
     */
    private val rootView by lazy {
        FrameLayout(activity).apply {
            setBackgroundColor(Color.parseColor("#80000000"))
            setOnClickListener {
                dismiss()
            }
        }
    }

    private var isShowing = false

    private var dismissListener: OnPopDismissListener? = null

    override fun show(contentView: View, anchor: View?, listener: OnPopDismissListener?) {
        // The overlay must be detached before it is added again, or addView would reject a child
        // that already has a parent. This call also fires any listener left from the previous
        // showing.
        dismiss()
        // The listener is kept and runs once, when this popup is later dismissed.
        dismissListener = listener
        contentView.elevation = 10f
        // On Q and later, the first child of contentView is pushed below the display cutout. For
        // example, with topMargin 24 and a safe inset of 80, the margin becomes 80; with no cutout
        // the inset is 0 and nothing changes. contentView must be a ViewGroup whose first child
        // has MarginLayoutParams, or the casts throw.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val content:ViewGroup = contentView as ViewGroup
            val rvView = content.getChildAt(0)
            val layoutParams = rvView.layoutParams as ViewGroup.MarginLayoutParams
            val statusHeight = layoutParams.topMargin
            val inset = activity.windowManager.defaultDisplay.cutout?.safeInsetTop ?: 0
            if (inset>statusHeight){
                val layoutParams1 = rvView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams1.topMargin=inset
            }
        }

        rootView.removeAllViews()
        // Full width with wrapped height, so the content sits at the top of the dimmed overlay.
        rootView.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))

        activity.findViewById<FrameLayout>(android.R.id.content).addView(
            rootView
        )
        isShowing = true
    }

    override fun dismiss() {
        // The flag is captured before the reset, so repeated dismiss calls, or a dismiss before
        // any show, only detach the view and never fire the listener.
        val wasShowing = isShowing
        rootView.parent?.let {
            (it as ViewGroup).removeView(rootView)
        }
        isShowing = false
        if (wasShowing) {
            // The listener is cleared before it is invoked, so a show or dismiss called from
            // inside onDismiss cannot trigger it a second time.
            val listener = dismissListener
            dismissListener = null
            listener?.onDismiss()
        }
    }

    /**
     * The type is nullable, but this implementation never returns null.
     */
    override fun isShowing(): Boolean? {
        return isShowing
    }
}
