package com.calverex.smart.widget.common.searchview.api

/** Called when the keyboard's search action is pressed, with the text typed. */
fun interface OnSearchListener {
    fun onSearch(text: String)
}
