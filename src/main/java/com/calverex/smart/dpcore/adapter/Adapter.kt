/*
 * Supplies a RecyclerView adapter with no items. It reports a count of zero and makes bare
 * FrameLayout holders, so a RecyclerView can be given an adapter without any content.
 */
package com.calverex.smart.dpcore.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

object Adapter {

    /**
     * Each call returns a new instance.
     */
    fun getEmpty(): RecyclerView.Adapter<*> = EmptyAdapter()

    class EmptyAdapter : RecyclerView.Adapter<EmptyAdapter.AViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AViewHolder(
            FrameLayout(parent.context)
        )

        override fun onBindViewHolder(holder: AViewHolder, position: Int) {

        }

        override fun getItemCount() = 0

        class AViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

}
