/*
 * Builds the profile tab's indicator view and lazily creates its fragment. Title and icon come
 * from ThingTabConfig, and merged cell config decides which red dot sources to observe.
 * Registration runs later on the main looper, bound to the hosting FragmentActivity through
 * simple. The observer then drives the red point on the tabView saved while building the
 * indicator. onEnter and onLeave are forwarded to the cached fragment, which is cleared through
 * simpleDestroy.
 */
package com.calverex.smart.personal

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.tab.BaseTabWidget
import com.calverex.smart.api.tab.bar.ITabItemUi
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common.ktx.simple
import com.calverex.smart.common.ktx.simpleDestroy
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService
import com.calverex.smart.personal.center.plug.fragment.PersonalCenterFragment
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.tab.ThingTabConfig

class PersonalTabGetterNew : BaseTabWidget() {
    /**
     * Holds the most recent fragment from getFragment; while it is null, onEnter and onLeave do
     * nothing.
     */
    private var fragment: PersonalCenterFragment? = null
    /**
     * Set in getIndicatorView and read by redDotVisibilityChanged; before the indicator is built,
     * red dot changes are dropped by the safe call.
     */
    private var tabView: ITabItemUi? = null
    override fun getIndicatorView(context: Context): View {
        val makeTabItem = ThingTabConfig.getInstance().makeTabItem(context)

        val contentView = makeTabItem.contentView
        contentView.contentDescription = context.getString(R.string.auto_test_me_more)

        tabView = makeTabItem

        makeTabItem.setTitle(ThingTabConfig.getInstance().getTitle(context, "profile"))
        // A configured drawable wins; only without one are the bundled normal/selected resources
        // and the config's tint colors applied.
        val customDrawable = ThingTabConfig.getInstance().getCustomDrawable(context, "profile")
        if (customDrawable != null) {
            makeTabItem.setIconDrawable(customDrawable)
        } else {
            makeTabItem.setIconDrawable(
                R.drawable.thing_tabbar_profile_normal,
                R.drawable.thing_tabbar_profile_select
            )
            makeTabItem.setIconColorFilter(
                ThingTabConfig.getInstance().iconNormalColor,
                ThingTabConfig.getInstance().iconSelectedColor
            )
        }

        ThreadEnv.io()
        val merge = PersonalCellsMerger().merge(context)

        // If no group with this name exists, or it has no items, all three have-cell flags stay
        // false.
        val personalGroup =
            merge.cellConfigList.firstOrNull { it.name == "personal_center_menu_list_group" }
        var haveMessageCell = false
        var haveFeedbackCell = false
        var haveCustomerServiceCell = false
        personalGroup?.items?.let {
            haveMessageCell = it.any { item -> item.cellType == "personal_center_message" }
            haveFeedbackCell = it.any { item -> item.cellType == "personal_center_help" }
            haveCustomerServiceCell =
                it.any { item -> item.cellType == "personal_center_online_customer_service" }
        }
        // For message and feedback, the cell must both exist in the group and have its switch on
        // before its bit is set.
        val isShowMessageCell = CellConfig.showMessageCell()
        val isShowFeedbackCell = CellConfig.showHelpCell()

        L.i(
            "personal_tab_debug",
            "personal center have message cell:${haveMessageCell}, show message cell:${isShowMessageCell}"
        )
        L.i(
            "personal_tab_debug",
            "personal center have feedback cell:${haveFeedbackCell}, show feedback cell:${isShowFeedbackCell}"
        )
        // The posted block runs on the main thread after contentView has been returned, so the
        // activity is resolved and the observer registered only then.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val activity = context.resolveActivity()
            if (activity != null) {
                // bit flags selecting which red dot sources to observe
                var messageType = 0
                // The customer service bit needs only the cell's presence, with no show switch;
                // for example, customer service present plus DIY home support gives 4 or 8 = 12.
                if (haveCustomerServiceCell) {
                    messageType =
                        messageType or 4
                }

                if (PersonalCore.isSupportDiyHome()) {
                    messageType =
                        messageType or 8
                }

                if (haveFeedbackCell && isShowFeedbackCell) {
                    messageType =
                        messageType or 2
                }

                if (haveMessageCell && isShowMessageCell) {
                    // message red dot
                    messageType =
                        messageType or 1
                }

                if (activity is FragmentActivity) {
                    val redDotService = serviceOf(IPersonalRedDotService::class)
                    if (redDotService != null) {
                        L.i("personal_tab_debug", "message type:${messageType}")
                        // A zero mask means no source applies, so nothing is registered and no red
                        // dot requests are sent.
                        if (messageType > 0) {
                            // The register and unregister blocks get the same mask and the same
                            // bound function reference, so the removal matches what was added.
                            activity.simple(
                                {
                                    redDotService.registerRedDotObserver(
                                        messageType,
                                        ::redDotVisibilityChanged
                                    )
                                },
                                {
                                    redDotService.unregisterRedDotObserver(
                                        messageType,
                                        ::redDotVisibilityChanged
                                    )
                                },
                                {}
                            )
                            L.i("personal_tab_debug", "start checking personal red dot from indicator view")
                            // All three requests are sent whenever the mask is non-zero, whichever
                            // bits it holds.
                            redDotService.requestFeedbackNew()
                            redDotService.requestMessageNew()
                            redDotService.requestDiyHomeNew()
                        }
                    }
                }
            }
        }
        return contentView
    }

    private fun redDotVisibilityChanged(isVisible: Boolean) {
        L.i("personal_tab_debug", "personal red dot change to ${isVisible}")
        // The DIY home flag is ORed in, so a false report leaves the point shown while that dot is
        // active.
        tabView?.setRedPointViewVisible(isVisible || PersonalCore.isDiyHomeRedDotShow())
    }

    override fun onEnter() {
        fragment?.onEnter()
    }

    override fun onLeave() {
        fragment?.onLeave()
    }

    override fun getFragment(): Fragment {
        // Each call creates a new fragment and replaces the cached one; the destroy hook clears
        // the field.
        return PersonalCenterFragment.newInstance().also {
            fragment = it
            it.simpleDestroy { fragment = null }
        }
    }
}
