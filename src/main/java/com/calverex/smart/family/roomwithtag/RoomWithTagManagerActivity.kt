/*
 * Hosts the room and tag management screens in a navigation graph that is inflated in code, and
 * shares data with them through an activity-scoped RoomManagerViewModel. onCreate inflates the
 * layout, then initNavigation copies the "familybean" extra into the view model before setting the
 * graph. onActivityResult passes a room-setting result on to the caller and reloads the room list.
 * Touch events go first to a handler registered with setViewDispatchTouchEvent.
 */
package com.calverex.smart.family.roomwithtag

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.calverex.smart.family.bean.FamilyBean
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.roomwithtag.viewmodel.RoomManagerViewModel
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity

class RoomWithTagManagerActivity :BaseActivity() {

    /**
     * initNavigation fills its familyBean and onActivityResult asks it to reload rooms.
     */
    private val roomManagerViewModel by viewModels<RoomManagerViewModel>()
    /**
     * Set by setViewDispatchTouchEvent and cleared in onDestroy, so the activity stops holding the
     * handler.
     */
    private var touchEvent: ViewDispatchTouchEvent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_roomtag_manage)
        initNavigation()
    }

    override fun initSystemBarColor() {
        val titleBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1)
        val isDark = ThingTheme.isDarkColor(titleBarColor)
        // The last flag passed to CommonUtil is true only when ThingTheme.isDarkColor judges the
        // title bar colour not dark.
        val isWhiteStatusBar = !isDark
        CommonUtil.initSystemBarColor(this, titleBarColor, true, isWhiteStatusBar)
    }

    override fun getPageName(): String = "RoomTagManagerActivity"

    private fun initNavigation() {
        val navController = findNavController(R.id.nav_host_roomtag_manager_fragment)
        val inflater = navController.navInflater
        val navGraph = inflater.inflate(R.xml.family_roomtag_manager_navigation)
        // The start destination is set here, so it wins over any start destination declared in the
        // graph XML.
        navGraph.startDestination = R.id.fragment_roomlist_managent
        // This runs before setGraph so the start fragment can find familyBean in the view model;
        // with no extras, familyBean keeps its old value, and a missing key yields null through
        // the nullable cast.
        intent.extras?.let {
            roomManagerViewModel.familyBean = it.getSerializable("familybean") as FamilyBean?
        }
        // The same extras become the start destination's arguments.
        navController.setGraph(navGraph, intent.extras)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 5 matters here, whatever the requestCode; it is passed on to this
        // activity's caller and the list is refreshed.
        if (resultCode == RESULT_ROOM_SETTING) {
            setResult(RESULT_ROOM_SETTING)
            roomManagerViewModel.getRoomList()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        touchEvent = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        var isTouch = false
        touchEvent?.let {
            isTouch = it?.dispatchTouchEvent(ev) ?: false
        }
        // If the handler returns true, super is skipped by the short-circuit, so the views never
        // receive the event.
        return isTouch || super.dispatchTouchEvent(ev)
    }

    fun setViewDispatchTouchEvent(event: ViewDispatchTouchEvent?) {
        touchEvent = event
    }

    companion object {
        const val RESULT_ROOM_SETTING = 5
    }
}
