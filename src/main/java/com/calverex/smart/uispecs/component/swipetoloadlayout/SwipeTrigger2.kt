package com.calverex.smart.uispecs.component.swipetoloadlayout

import com.calverex.smart.uispecs.component.SwipeToLoadLayout2

/**
 * The steps of a header with a second pull phase (SwipeToLoadLayout2).
 */
interface SwipeTrigger2 {
    /** Back to the first phase. */
    fun onRestoreState()

    /** The second phase has reached the layout's bottom. */
    fun onHitBottom()

    /** The finger left after a pull of distance; true when the header takes the release itself. */
    fun onRefreshRelease(layout: SwipeToLoadLayout2, distance: Int): Boolean
}
