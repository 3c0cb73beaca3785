package com.calverex.smart.personal.archer

/**
 * Told once, when every cell of the container has reported whether it shows and the lists are in.
 */
interface OnFirstCompleteLoadListener {
    fun onFirstCompleteLoad()
}
