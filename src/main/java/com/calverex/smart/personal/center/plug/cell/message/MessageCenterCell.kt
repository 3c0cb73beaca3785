/*
 * Shows the message center entry in the personal tab and opens the configured link on tap. Its red
 * dot is set when any of three stored flags, for alarm, family and notification messages, is true.
 * onCreate builds the presenter and registers for tab changes. onResume and onTabEnter ask the
 * presenter to refresh while the entry is visible, and onResume also only while the tab is
 * selected. updateRedDot recomputes new_ from the flags and asks the container to redraw. onCreate
 * does no first read, so new_ stays false until updateRedDot runs.
 */
package com.calverex.smart.personal.center.plug.cell.message

import android.content.Context
import android.view.View
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterService
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.core.bean.LinkBean

/**
 * 消息中心
 * <p>
 * Message center
 *
 */
@ArcherCell(name = "personal_center_message", type = CellType.DEFAULT)
class MessageCenterCell : PersonalTabCell("personal_center_message"), View.OnClickListener, MessageCenterContract.IView, ITabChangeListener {
    companion object {
        const val ACTIVITY_MESSAGE_CENTER = "messageCenter"
    }

    private var mPresenter: MessageCenterContract.IPresenter? = null
    private var new_ = false
    /**
     * Null when no config exists under "messageCenter"; the cell then still shows, but a tap opens
     * nothing.
     */
    private val linkBean: LinkBean? by lazy {
        configRepository.get(ACTIVITY_MESSAGE_CENTER)
    }
    /**
     * Tab是否选中
     * <p>
     * Whether the tab is selected
     */
    private var mTabSelected = true
    /**
     * Defaults to true when the config entry or its show value is missing, unlike the help cell.
     */
    private val shouldShow: Boolean by lazy {
        linkBean?.show ?: true
    }

    override suspend fun show(): Boolean {
        return shouldShow
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        viewHolder.update(TabCellBean().apply {
            text = viewHolder.itemView.context.getString(R.string.message_center)
            iconResId = R.drawable.personal_icon_message
            colorIconResId = R.drawable.personal_icon_message6
            hasNew = this@MessageCenterCell.new_
        })
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        trackMenuEvent("message", "4OvyEdiLK9KUNq1AQiHZM")
        // A null or empty link means the tap only logs the event.
        if (!linkBean?.link.isNullOrEmpty()) {
            UrlRouter.execute(v.context, linkBean?.link)
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // A null context leaves the presenter unset, so later refreshes are skipped.
        context?.let { mPresenter = MessageCenterPresenter(it, this@MessageCenterCell) }
        (MicroContext.findServiceByInterface<IPlugPersonalCenterService>(IPlugPersonalCenterService::class.java.name))?.registerTabChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only when visible and the tab is selected.
        if (shouldShow) {
            if (mTabSelected) {
                mPresenter?.updateRedDot()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        (MicroContext.findServiceByInterface<IPlugPersonalCenterService>(IPlugPersonalCenterService::class.java.name))?.unregisterTabChangeListener(this)
    }

    override fun onTabEnter() {
        mTabSelected = true
        if (shouldShow) {
            mPresenter?.updateRedDot()
        }
    }

    override fun onTabLeave() {
        mTabSelected = false
    }

    private fun hasNew(): Boolean {
        // Any one true flag lights the dot; for example, alarm false, family true and notification
        // false gives true. Checking stops at the first true flag.
        return hasNew("message_alarm_has_new") || hasNew("message_family_has_new") || hasNew("message_notification_has_new")
    }

    private fun hasNew(key: String): Boolean {
        return ThingSecurityPreferenceGlobalUtil.getBoolean(key)
    }

    /**
     * Reads the flags the model stored and asks the container to redraw this cell with the new
     * value.
     */
    override fun updateRedDot() {
        new_ = hasNew()
        containerControl.updateCell(this)
    }
}
