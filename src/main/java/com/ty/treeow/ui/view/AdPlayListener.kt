/*
 * Callbacks from AdView: seconds left on the current ad, and the finish.
 */
package com.ty.treeow.ui.view

interface AdPlayListener {
    fun onFinish()
    fun curAdTime(time:Int)
}
