/*
 * Shows a popup list of configuration modes with the current one marked and reports when the user
 * picks a different one. The ConfigModeWrap list is shared with the adapter, and selectedIndex
 * keeps exactly one wrapper flagged. A row click updates that flag, calls the listener only when
 * the choice changed, and closes the window. show reports an exposure event, sizes the window from
 * its measured content, places it beside the anchor, and dims the activity until the popup is
 * dismissed.
 */
package com.calverex.smart.activator.device.guide.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.ui.adapter.ChangeConfigWayAdapter
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.extension.dp2px
import com.calverex.smart.activator.ui.kit.utils.applyDim
import com.calverex.smart.activator.ui.kit.utils.clearDim
import com.calverex.smart.activator.ui.kit.viewutil.DividerItemDecoration
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils

class SwitchConfigWayWindow @JvmOverloads constructor(
    val context: Context,
    private val configModes: List<ConfigMode>,
    defaultIndex: Int = 0
) {

    private val mRootView: View = View.inflate(
        context,
        R.layout.activator_wifi_change_config_way_popup_window,
        null
    )

    private val mConfigModes = arrayListOf<ConfigModeWrap>()

    private val mAdapter = ChangeConfigWayAdapter(mConfigModes)

    /**
     * The setter reads the old field before overwriting it, so the previous row is unflagged;
     * value must lie within 0 until the list size.
     */
    var selectedIndex: Int = defaultIndex
        set(value) {
            mConfigModes[field].isSelected = false
            mConfigModes[value].isSelected = true
            mAdapter.notifyDataSetChanged()
            field = value
        }

    private val rvChangeConfigWay: RecyclerView

    private var mPopupWindow: PopupWindow? = null

    private var mListener: ((index: Int) -> Unit)? = null

    init {
        // Every wrapper starts unselected, then the default row is flagged, so configModes must be
        // non-empty and defaultIndex inside it.
        mConfigModes.addAll(configModes.covertToConfigModeWrapList())
        mConfigModes[selectedIndex].isSelected = true
        mRootView.findViewById<LinearLayout>(R.id.linearLayout).apply {
            background = ContextCompat.getDrawable(
                context,
                R.drawable.config_wifi_change_config_way_popup_window_bg
            )?.let { DrawableUtils.tintDrawable(it, ThingTheme.b3) }
        }
        rvChangeConfigWay = mRootView.findViewById(R.id.rvChangeConfigWay)
        rvChangeConfigWay.layoutManager = LinearLayoutManager(context)
        rvChangeConfigWay.addItemDecoration(
            DividerItemDecoration(DividerItemDecoration.VERTICAL)
        )
        rvChangeConfigWay.adapter = mAdapter
        mAdapter.setOnClickListener {
            // Tapping the row that is already selected only dismisses, without invoking the
            // listener.
            if (it != selectedIndex) {
                selectedIndex = it
                mListener?.invoke(it)
            }

            mPopupWindow?.dismiss()
        }
    }

    fun show(anchor: View) {
        ThingActivatorEventPointsUploadKit.getInstance()
            .exposeDeviceGuideChangeLinkModeDialog(
                configModes.map { it.linkMode },
                configModes[selectedIndex].linkMode
            )
        // UNSPECIFIED lets the RecyclerView report its natural size, which sets the window width;
        // height adds 11dp beyond the list.
        mRootView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED,
        )
        val width = rvChangeConfigWay.measuredWidth
        val height = rvChangeConfigWay.measuredHeight + 11.dp2px(context)

        // show can run more than once, and a view may have only one parent, so it is detached from
        // any earlier window first.
        if (mRootView.parent is ViewGroup) {
            (mRootView.parent as ViewGroup).removeView(mRootView)
        }

        val window = PopupWindow(width, height)
        window.contentView = mRootView
        window.isFocusable = true
        window.isOutsideTouchable = true
        // The context must be an Activity for this cast.
        val root = (context as Activity).window.decorView.rootView as ViewGroup
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The popup's left edge lands at anchorLeft - anchorWidth - width + 25dp; e.g. a 100px
        // anchor and a 300px popup at 2x density give xoff = -(100 + 300 - 50) = -350px.
        window.showAsDropDown(
            anchor,
            -(anchor.width + width - 25.dp2px(context)),
            25.dp2px(context)
        )
        window.setOnDismissListener {
            clearDim(root)
        }
        applyDim(root, 0.5f)
        // Kept so the row click handler can dismiss the window shown last.
        mPopupWindow = window
    }

    fun setOnClickListener(listener: (index: Int) -> Unit) {
        mListener = listener
    }

    private fun List<ConfigMode>.covertToConfigModeWrapList(): List<ConfigModeWrap> {
        val list = arrayListOf<ConfigModeWrap>()
        for (item in this) {
            list.add(ConfigModeWrap(item, false))
        }
        return list
    }

    data class ConfigMode(val title: String, val desc: String, val linkMode: Int)
    data class ConfigModeWrap(val model: ConfigMode, var isSelected: Boolean)

}
