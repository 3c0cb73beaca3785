/*
 * Page-change listener whose three methods default to no-ops, so implementers override only what
 * they need.
 */
package com.calverex.smart.dpcore.datasource.source

interface OnViewPage2ChangeCallback {
    fun onPageScrollStateChanged(state: Int) {}
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    fun onPageSelected(position: Int) {}
}
