package com.calverex.smart.uibizcomponents.homeRoomTab.api

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.widget.ThingTabs

/**
 * What the home page does with the room tab row: its tabs follow the rooms' pager, and the "more"
 * icon at its end opens the room list.
 */
interface IThingHomeRoomTab {
    val tabView: ThingTabs?

    fun setViewPager(viewPager: ViewPager)

    fun setOnMoreClickListener(listener: View.OnClickListener?)
}
