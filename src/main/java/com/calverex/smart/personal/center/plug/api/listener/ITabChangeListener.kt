/*
 * Tab enter and leave callbacks; onTabEnter(Fragment) does nothing unless overridden.
 */
package com.calverex.smart.personal.center.plug.api.listener

import androidx.fragment.app.Fragment

interface ITabChangeListener{

    fun onTabEnter()

    fun onTabEnter(fragment: Fragment) {

    }

    fun onTabLeave()
}
