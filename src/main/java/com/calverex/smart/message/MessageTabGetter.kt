/*
 * Supplies the message tab for a tabbed host: its indicator view, its fragment, and the forwarding
 * of enter and leave events to that fragment. getIndicatorView builds and keeps the tab item,
 * then, when the context resolves to a FragmentActivity, hooks two observers through the
 * activity's simple helper. The red-dot observer for key 1 feeds redDotVisibilityChanged, which
 * toggles the tab's red point. A family-service first-result observer asks the red-dot service for
 * new messages whenever a home result arrives. getFragment records the fragment it creates and
 * clears the record when that fragment is destroyed.
 */
package com.calverex.smart.message

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.tab.BaseTabWidget
import com.calverex.smart.api.tab.bar.ITabItemUi
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common.ktx.simple
import com.calverex.smart.common.ktx.simpleDestroy
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.GetHomeDetailFirstResultObserver
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.message.base.activity.message.MessageTabFragment
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService
import com.calverex.smart.tab.TabUtils
import com.calverex.smart.tab.ThingTabConfig

class MessageTabGetter : BaseTabWidget() {
    /**
     * Set by getFragment and cleared on that fragment's destroy, so onEnter and onLeave do nothing
     * while it is null.
     */
    private var fragment: MessageTabFragment? = null
    /**
     * Holds the item built by getIndicatorView, so red dot changes arriving before that call are
     * dropped.
     */
    private var tabView: ITabItemUi? = null

    override fun getIndicatorView(context: Context): View {
        val indicatorView = ThingTabConfig.getInstance().makeTabItem(context).also {
            tabView = it
            val msgTabTitleId: Int = R.string.message_tab_title
            it.setTitle(msgTabTitleId)
            // Replacement tab icons are used only when both drawables exist
            val normalResId: Int = getResourceId(context, TAB_ICON_NORMAL_NAME_IN_HTTP)
            val selectedResId: Int = getResourceId(context, TAB_ICON_SELECTED_NAME_IN_HTTP)
            if (normalResId != 0 && selectedResId != 0) {
                val drawable = TabUtils.makeTabDrawable(context, normalResId, selectedResId)
                it.setIconDrawable(drawable)
            } else {
                // Only the bundled icons get the shared config's normal and selected tint; the
                // replacement drawable is applied untinted.
                it.setIconDrawable(R.drawable.message_tab_unselected, R.drawable.message_tab_selected)
                it.setIconColorFilter(
                    ThingTabConfig.getInstance().iconNormalColor,
                    ThingTabConfig.getInstance().iconSelectedColor
                )
            }
            // Without a FragmentActivity neither observer is registered, so the tab's red dot
            // never updates.
            val activity = context.resolveActivity()
            if (activity is FragmentActivity) {
                val redDot: IPersonalRedDotService? = serviceOf(IPersonalRedDotService::class)
                if (redDot != null) {
                    // 消息中心红点
                    activity.simple(
                        { redDot.registerRedDotObserver(1, ::redDotVisibilityChanged) },
                        { redDot.unregisterRedDotObserver(1, ::redDotVisibilityChanged) },
                        {}
                    )
                }
                // Registered even when the red-dot service is missing; checkRedDot then finds no
                // service and does nothing.
                setupObserver(activity)
            }
        }
        return indicatorView.contentView
    }

    fun redDotVisibilityChanged(visible: Boolean) {
        L.i(TAG, "message red dot visible:$visible")
        tabView?.apply {
            setRedPointViewVisible(visible)
        }
    }

    private fun checkRedDot(activity: FragmentActivity) {
        L.i(TAG, "check red dot")
        // Only requests a refresh; any new visibility reaches the tab through
        // redDotVisibilityChanged.
        serviceOf(IPersonalRedDotService::class)?.requestMessageNew()
    }

    private fun setupObserver(activity: FragmentActivity) {
        serviceOf(AbsFamilyService::class)?.let { service ->
            val observer = object : GetHomeDetailFirstResultObserver() {
                override fun onResult(homeBean: HomeBean, cache: Boolean) {
                    // Posting to the main looper runs the check on the main thread whatever thread
                    // delivers the result, and both cached and fresh results trigger it.
                    Handler(Looper.getMainLooper()).post { checkRedDot(activity) }
                }
            }
            activity.simple(
                service::registerFirstResultObserver,
                service::unregisterFirstResultObserver,
                observer
            )
        }
    }

    override fun onEnter() {
        fragment?.onEnter()
    }

    override fun onLeave() {
        fragment?.onLeave()
    }

    override fun getFragment(): Fragment {
        // Each call builds a new fragment and replaces the stored reference.
        return MessageTabFragment().also {
            fragment = it
            it.arguments = Bundle().also { bundle ->
                bundle.putBoolean("asTab", true)
            }
            it.simpleDestroy {
                fragment = null
            }
        }
    }

    /**
     * 获取资源ID
     * 若不存在，则返回0
     *
     * @param context  Context
     * @param nickName 资源名
     * @return i 资源id
     */
    private fun getResourceId(context: Context, nickName: String): Int {
        // getIdentifier gives 0 for an unknown name, and a thrown exception also leaves 0, so
        // callers read 0 as missing.
        var i = 0
        try {
            i = context.resources.getIdentifier(
                nickName,
                "drawable", context.packageName
            )
        } catch (_: Exception) {
        }
        return i
    }

    companion object {
        private const val TAG = "MessageTab2"
        /**
         * Looked up by name at runtime, so these drawables may be absent from the package.
         */
        private const val TAB_ICON_SELECTED_NAME_IN_HTTP = "message_new_tab_selected"
        private const val TAB_ICON_NORMAL_NAME_IN_HTTP = "message_new_tab_normal"
    }
}
