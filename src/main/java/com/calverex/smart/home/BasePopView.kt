/*
 * Base class for pop-up views. show stores the completion callback, then either calls showView or,
 * when isCanShow is false, completes at once through hideView. hideView runs the callback on the
 * UI thread and clears it, so repeated calls do nothing until show runs again.
 */
package com.calverex.smart.home

import com.calverex.smart.common.ktx.runOnUiThread

abstract class BasePopView(
    private val category: Int,
    private val priority: Int = 0
) :
    IPopView {

    private var callback: (() -> Unit)? = null

    override fun isCanShow(): Boolean {
        return true
    }

    final override fun show(callback: () -> Unit) {
        this.callback = callback
        if (!isCanShow()){
            hideView()
            return
        }
        showView()
    }

    fun hideView() {
        runOnUiThread {
            callback?.invoke()
            callback = null
        }
    }

    abstract fun showView()
    override fun category(): Int {
        return category
    }

    override fun priority(): Int {
        return priority
    }
}
