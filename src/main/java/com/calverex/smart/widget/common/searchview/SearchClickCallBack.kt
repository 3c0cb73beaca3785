package com.calverex.smart.widget.common.searchview

/** Called when the search icon is clicked, with the text typed. */
fun interface SearchClickCallBack {
    fun onClickCallBack(text: String)
}
