/*
 * Finds the shared device-card sub-views inside an already inflated native card layout by resource
 * id and hands them out through the describer interface, so card logic can style them without
 * knowing the layout. Each view is looked up once, on first read, and the result is cached. A
 * lookup that finds nothing yields null, so callers of every getter must handle null. The on and
 * off switch getters return null for every native card built on this class.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.view.View
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

/**
 * nativeCard must be the root that holds the ids below, and it is kept for the describer's
 * lifetime so the lazy lookups can run later.
 */
abstract class AbstractNativeCardDescriber(private val nativeCard: View) :
    IDeviceCardDescriber {

    /**
     * With lazy, findViewById runs only on the first read, and a null result is cached too, so a
     * view added to the card afterwards is never picked up.
     */
    val iconView: ThingImageView? by lazy {
        nativeCard.findViewById<ThingImageView?>(R.id.iconView)
    }

    val switchButton: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.switchButton)
    }

    val deviceName: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.deviceName)
    }

    val groupIcon: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.groupIcon)
    }

    val roomName: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.roomName)
    }

    val statusTextView: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.statusView)
    }

    val arrowTextView: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.arrowView)
    }

    val dividerTextView: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.dividerView)
    }

    val offlineTextView: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.offlineView)
    }

    val switchCompat: ThingImageView? by lazy {
        nativeCard.findViewById<ThingImageView?>(R.id.switchCompat)
    }
    val imvIsHide: ThingImageView? by lazy {
        nativeCard.findViewById<ThingImageView?>(R.id.imvIsHide)
    }
    val dividerViewfirst: ThingTextView? by lazy {
        nativeCard.findViewById<ThingTextView?>(R.id.dividerViewfirst)
    }
    /**
     * All native cards report this one component name unless a subclass overrides it.
     */
    override fun getComponentName(): String {
        return "homeDeviceCard"
    }

    override fun getDeviceImageView(): ThingImageView? {
        return iconView
    }

    override fun getDeviceNameView(): ThingTextView? {
        return deviceName
    }

    override fun getSwitchView(): ThingTextView? {
        return switchButton
    }

    override fun getSwitchCompatView(): ThingImageView? {
        return switchCompat
    }

    /**
     * Both always return null here, so callers must cope without separate on and off views on
     * native cards.
     */
    override fun getSwitchOnView(): ThingTextView? {
        return null
    }

    override fun getSwitchOffView(): ThingTextView? {
        return null
    }

    override fun getGroupIconView(): ThingTextView? {
        return groupIcon
    }

    override fun getRoomNameView(): ThingTextView? {
        return roomName
    }

    override fun getStatusView(): ThingTextView? {
        return statusTextView
    }

    override fun getArrowView(): ThingTextView? {
        return arrowTextView
    }

    override fun getOfflineView(): ThingTextView? {
        return offlineTextView
    }

    override fun getDividerView(): ThingTextView? {
        return dividerTextView
    }

    override fun getHideTagImagerView(): ThingImageView? {
        return imvIsHide
    }

    override fun getHideTagDividerView(): ThingTextView? {
        return dividerViewfirst
    }
}
