/*
 * Walks a view tree depth-first and returns the visible RecyclerViews in it, in child order.
 */
package com.calverex.smart.dpcore.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {

    @JvmStatic
    fun getRvViews(view: View): ArrayList<RecyclerView> {
        val result = arrayListOf<RecyclerView>()
        getRvViews(view,result)
        return result
    }

    @JvmStatic
    private fun getRvViews(view: View, contain: ArrayList<RecyclerView>) : Unit{
        if (view !is ViewGroup) {
            return
        }
        // A visible list is collected without searching inside it, while a hidden list is treated
        // like any other group and its children are searched.
        if (view is RecyclerView && view.visibility == View.VISIBLE) {
            contain.add(view)
        }else {
            for (i in 0 until view.childCount) {
                getRvViews(view.getChildAt(i),contain)
            }
        }
    }

}
