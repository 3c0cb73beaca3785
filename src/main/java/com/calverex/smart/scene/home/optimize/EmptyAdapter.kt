/*
 * Shows empty-state rows in a RecyclerView, where each item is an Int image resource id bound into
 * an EmptyViewHolder together with the scene type and the add-scene listener. When position 0 is
 * bound, the adapter registers itself as a pre-draw listener on that row's view tree. On the next
 * pre-draw it calls processEnd("Scene") on the page count service and unregisters. Attach and
 * detach events of every row are passed on to the optional listener.
 */
package com.calverex.smart.scene.home.optimize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.HomeExposeUtil
import com.calverex.smart.scene.home.databinding.EmptyItemBinding
import java.lang.ref.WeakReference

class EmptyAdapter(
    private val sceneType: Int,
    private val onSceneAddClickListener: OnSceneAddClickListener,
    private val onRootAttachStateChangeListener: View.OnAttachStateChangeListener? = null
) : ListAdapter<Int, RecyclerView.ViewHolder>(EmptyDiff), ViewTreeObserver.OnPreDrawListener {

    companion object {
        const val TAG = "EmptyAdapter"
    }

    /**
     * Weak so the adapter does not hold the first row's view alive; onPreDraw reads it to find the
     * observer to unregister from.
     */
    private var mWeakView: WeakReference<View>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        L.d(TAG, "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType")
        val binding = EmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmptyViewHolder(binding, onSceneAddClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item itself is the image resource id handed to the holder.
        val resId = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData resId: $resId"
        )

        if (position == 0) {
            // 第一项的 ViewTreeObserver 加上 preDraw 的监听
            mWeakView = WeakReference(holder.itemView)
            // Only position 0 registers, so processEnd runs when the first row is about to be
            // drawn.
            holder.itemView.viewTreeObserver.addOnPreDrawListener(this)
        }
        (holder as EmptyViewHolder).binding(sceneType, resId)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        L.d(TAG, "onViewAttachedToWindow")
        // With a null listener, forwarding does nothing.
        onRootAttachStateChangeListener?.onViewAttachedToWindow(holder.itemView)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        L.d(TAG, "onViewDetachedFromWindow")
        onRootAttachStateChangeListener?.onViewDetachedFromWindow(holder.itemView)
    }

    override fun onCurrentListChanged(
        previousList: MutableList<Int>,
        currentList: MutableList<Int>
    ) {
        L.i(TAG, "onCurrentListChanged, pre.size: ${previousList.size}, cur.size: ${currentList.size}")
    }

    override fun onPreDraw(): Boolean {
        // 第一项的 ViewTreeObserver 移除 preDraw 的监听
        HomeExposeUtil.getPageCountService()?.processEnd("Scene")

        mWeakView?.get()?.apply {
            // this@EmptyAdapter is required because inside apply this is the view; if the weak
            // reference was cleared, nothing is removed.
            viewTreeObserver?.removeOnPreDrawListener(this@EmptyAdapter)
        }
        // Returning true lets the current draw pass go ahead.
        return true
    }
}
