/*
 * Supplies a RecyclerView adapter that shows nothing, for providers with no list. The getter
 * builds a new EmptyAdapter on every read, so two reads never return the same instance.
 */
package com.calverex.smart.dpcore.provider.proxy

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

object Adapter {
    @Deprecated(
        "创建空 Adapter",
        replaceWith = ReplaceWith(
            "com.calverex.smart.tydpcore.adapter.Adapter.Empty",
            "com.calverex.smart.tydpcore.adapter.Adapter.Empty"
        )
    )
    val empty: RecyclerView.Adapter<*>
        get() {
            return EmptyAdapter()
        }

    class EmptyAdapter :
        RecyclerView.Adapter<EmptyAdapter.AViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AViewHolder {
            return AViewHolder(FrameLayout(parent.context))
        }

        override fun onBindViewHolder(holder: AViewHolder, position: Int) {
        }

        /**
         * With zero items, RecyclerView has no position to create or bind a holder for.
         */
        override fun getItemCount() = 0

        class AViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
