/*
 * A personal-center tab cell for a health-center menu entry whose visibility is pushed
 * asynchronously by the home menu service. onCreate resets the cached show flag, subscribes to
 * updates for "home_menu_health" and requests a check, and each changed value is stored and sent
 * back through containerControl.updateCell. show() returns that flag, except that it returns false
 * in pad landscape layout or when intelligence is supported.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.intelligence.api.SmartServiceHelper
import com.calverex.smart.personal.center.plug.PersonalCenterTabListenerManager
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder

@ArcherCell(name = "personal_center_health_center", type = CellType.DEFAULT)
class HealthCenterCell :
    PersonalTabCell("personal_center_health_center"),
    View.OnClickListener,
    ITabChangeListener {
    private var show = false
    /**
     * This is resolved once, on first use, and may be null; in that case every menu call below is
     * skipped through ?.
     */
    private val absHomeMenuService by lazy {
        MicroContext.findServiceByInterface<AbsHomeMenuService>(AbsHomeMenuService::class.java.name)
    }
    /**
     * It stays true until the observer delivers its first value, which keeps onTabEnter from
     * issuing checks before the initial check from onCreate has answered.
     */
    private var isFirstLoad = true

    override suspend fun show(): Boolean {
        return if (LargeScreen.showAsPadLandScape(MicroContext.getApplication()) ||
            SmartServiceHelper.isSupportIntelligence()
        ) {
            false
        } else {
            show
        }
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val tabCellBean = TabCellBean().apply {
            text = viewHolder.itemView.context.getString(R.string.thing_health_center)
            iconResId = R.drawable.personal_icon_healthcenter
            colorIconResId = R.drawable.personal_icon_healthcenter6
        }
        viewHolder.update(tabCellBean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        trackMenuEvent("health", null)
        // When customLink is set, it takes precedence over the menu service's detail page.
        val link = customLink
        if (link != null) {
            UrlRouter.execute(v.context, link)
            return
        }
        absHomeMenuService?.gotoMenuDetail(v.context, HEALTH_CENTER_NAME)
    }

    override fun onCreate(context: Context?) {
        // The flag is reset so the cell starts hidden until the menu service reports visibility,
        // and the immediate updateCell lets the container read show() with this value.
        show = false
        containerControl.updateCell(this)
        if (!SmartServiceHelper.isSupportIntelligence()) {
            // The observer needs a LifecycleOwner; with any other context no updates are received,
            // although the check below is still requested.
            if (context is LifecycleOwner) {
                absHomeMenuService?.observe(
                    HEALTH_CENTER_NAME,
                    context
                ) { t: Boolean ->
                    isFirstLoad = false
                    // Only a change triggers updateCell, so repeated identical values do not
                    // refresh the container.
                    if (t != show) {
                        show = t
                        containerControl.updateCell(this)
                    }
                }
            }
            L.d(TAG, "$HEALTH_CENTER_NAME onCreate checkMenuVisibility")
            absHomeMenuService?.checkMenuVisibility(HEALTH_CENTER_NAME)
        }
        PersonalCenterTabListenerManager.registerTabChangeListener(this)
    }

    override fun onTabEnter() {
        if (!SmartServiceHelper.isSupportIntelligence()) {
            // For example, after a first result of false, each tab entry requests a new check;
            // once show is true, no further checks are made.
            if (show.not() && isFirstLoad.not()) {
                L.d(TAG, "$HEALTH_CENTER_NAME onTabEnter checkMenuVisibility")
                absHomeMenuService?.checkMenuVisibility(HEALTH_CENTER_NAME)
            }
        }
    }

    override fun onTabLeave() {
    }

    override fun onDestroy() {
        super.onDestroy()
        PersonalCenterTabListenerManager.unregisterTabChangeListener(this)
    }

    companion object {
        const val TAG = "HealthCenterCell"
        const val HEALTH_CENTER_NAME = "home_menu_health"
    }
}
