/*
 * Base class for personal-center tab cells. They all inflate the same layout and look up their
 * configuration using the name passed to the constructor. The holder receives a lambda instead of
 * a fixed config, so CustomCellDataManager is queried again each time the holder calls it.
 * trackMenuEvent reports clicks and sends each event name to one of two reporting helpers,
 * depending on its prefix.
 */
package com.calverex.smart.personal.center.plug.cell.base

import android.view.LayoutInflater
import android.view.ViewGroup

import com.calverex.smart.api.MicroContext
import com.calverex.smart.personal.CustomCellDataManager
import com.calverex.smart.personal.SuperCellBean
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.stencil.utils.UmengHelper

abstract class PersonalTabCell(private val name: String) : BaseArcherCell<TabCellViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): TabCellViewHolder {
        // Inflating with attachToRoot set to false leaves attaching the view to the RecyclerView.
        return TabCellViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.personal_item_tab_cell, parent, false)
        ) { getCustomConfig() }
    }

    /**
     * Returns null when no custom bean exists for this name. In that case the link getters below
     * also return null.
     */
    internal fun getCustomConfig(): SuperCellBean? {
        return CustomCellDataManager.getCustomBean(name)
    }

    protected fun getCustomLink(): String? {
        return getCustomConfig()?.link
    }

    /**
     * Without the JvmName this getter would compile to getCustomLink and clash with the function
     * of that name.
     */
    protected val customLink: String?
        @JvmName("customLinkValue") get() = getCustomLink()

    /** The entries' link configs by route. */
    protected val configRepository: LinkConfigRepository
        get() = LinkConfigRepository

    /**
     * 功能点击 打点
     */
    protected fun trackMenuEvent(tag: String?, eventName: String?) {
        // A non-empty tag is sent as the "position" parameter of one fixed StatUtils event.
        if (!tag.isNullOrEmpty()) {
            StatUtils.event("thing_x78rcce69gfr3j6m0lk6ha2wns8e3lzy", hashMapOf("position" to tag))
        }
        if (!eventName.isNullOrEmpty()) {
            // Names that start with "event_" go to UmengHelper, and only when an application is
            // available. Any other name goes to StatUtils; for example, "event_share" goes to
            // UmengHelper and "share" goes to StatUtils. The tag check and the name check are
            // independent, so one click can produce two reports.
            if (eventName.startsWith("event_")) {
                MicroContext.getApplication()?.let {
                    UmengHelper.event(it, eventName)
                }
            } else {
                StatUtils.event(eventName)
            }
        }
    }
}
