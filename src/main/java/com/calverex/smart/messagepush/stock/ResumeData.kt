package com.calverex.smart.messagepush.stock

/** How a send to the watch went. */
data class ResumeData<T>(val success: Boolean = true, val code: Int = 0, val msg: String? = null)
