/*
 * Splits a list into consecutive subList views of at most size elements. A list no longer than
 * size returns alone.
 */
package com.calverex.smart.ipc.localphotovideo.utils

fun <T : Any?> List<T>.segment(size: Int): List<List<T>>{
    if (this.size > size){
        val ret = mutableListOf<List<T>>()
        (0..this.size -1).step(size).forEach {
            // The last chunk stops at the list's end, so 5 items with size 2 give chunks of 2, 2
            // and 1.
            val to = if ((it + size) > this.size) this.size else it+size
            ret.add(this.subList(it, to))
        }
        return ret
    }else{
        return listOf(this)
    }
}
