package com.calverex.smart.location.plug

/** Told which choice of the location access page the user picked. */
interface OnCheckBoxChangedListener {
    fun onSelectChanged(selectedBean: CheckBoxTextBean)
}
