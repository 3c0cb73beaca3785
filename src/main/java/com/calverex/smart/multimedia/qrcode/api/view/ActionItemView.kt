/*
 * Renders one action item as an icon over a circular background with a text label, and forwards
 * clicks to the item's handler. bindData stores the item and updateUI paints it. When selected is
 * true, it switches to the selected title and bitmap, a light background and a black tint. When
 * hosted in a BaseCaptureActivity, the view observes that activity's lifecycle. For the torch item
 * it re-reads the flash state on bind and on resume, so the selected look follows the flashlight.
 */
package com.calverex.smart.multimedia.qrcode.api.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.api.ItemType
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem

class ActionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, DefaultLifecycleObserver {
    private lateinit var iconView: ImageView
    private lateinit var textView: TextView
    private lateinit var bgView: View

    /**
     * The field is null until bindData runs, and until then onResume and onClick do nothing.
     */
    private var actionItem: ScanActionItem? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_scan_code_icon_item, this)
        iconView = contentView.findViewById(R.id.iv_icon)
        textView = contentView.findViewById(R.id.tv_content)
        bgView = contentView.findViewById(R.id.circle_bg)

        setOnClickListener(this)
        if (context is BaseCaptureActivity) {
            context.lifecycle.addObserver(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        actionItem?.let { it ->
            val activity =
                if (context is BaseCaptureActivity) context as BaseCaptureActivity else null
            // Only torch items are resynced on resume; other items keep whatever selected value
            // they had.
            if (activity != null && it.type == ItemType.Torch) {
                it.selected = activity.getFlashLightState()
                updateUI()
            }
        }
    }

    internal fun shouldShowTitle(showTitle:Boolean) {
       // INVISIBLE rather than GONE keeps the label's space, so icons occupy the same position
       // whether or not titles are shown.
       textView.visibility = if (showTitle) {
           VISIBLE
       } else  {
           INVISIBLE
       }
    }

    internal fun bindData(data: ScanActionItem) {
        this.actionItem = data
        // This only corrects a selected torch. For example, if the activity reports the flash off,
        // or the context is not a capture activity, selected becomes false. An unselected torch is
        // left unchanged.
        if (data.type == ItemType.Torch && data.selected) {
            val activity =
                if (context is BaseCaptureActivity) context as BaseCaptureActivity else null
            data.selected = activity?.getFlashLightState() ?: false
        }
        updateUI()
    }

    private fun updateUI() {
        actionItem?.let {
            // Unselected values are applied first and selected ones overwrite them. A null field
            // leaves whatever the view already showed, which on a recycled view may come from a
            // previously bound item.
            if (null != it.image) {
                iconView.setImageBitmap(it.image)
            }
            if (null != it.title) {
                textView.text = it.title
            }
            if (it.selected) {
                if (null != it.selectedImage) {
                    iconView.setImageBitmap(it.selectedImage)
                }
                if (null != it.selectedTitle) {
                    textView.text = it.selectedTitle
                }
                bgView.setBackgroundResource(R.drawable.things_qrcode_picture_circle_bg_light)
                // The tint switches with the background: black on the light selected circle, white
                // on the default one.
                iconView.setColorFilter(Color.BLACK)
            } else {
                bgView.setBackgroundResource(R.drawable.things_qrcode_picture_circle_bg)
                iconView.setColorFilter(Color.WHITE)
            }
        }
    }

    override fun onClick(v: View?) {
        actionItem?.let {
            // The handler runs first, so the torch can update selected before updateUI repaints
            // with the new state.
            it.actionHandler?.invoke(context, it)
            updateUI()
        }
    }
}
