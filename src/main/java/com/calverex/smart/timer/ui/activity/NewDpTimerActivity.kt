package com.calverex.smart.timer.ui.activity

/**
 * The timer list of a device's dp timers kept by the cloud (the timer page as its subclasses, such
 * as the mesh timer page, take it).
 */
open class NewDpTimerActivity : TimerActivity()
