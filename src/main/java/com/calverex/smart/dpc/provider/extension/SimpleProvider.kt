/*
 * Base class for a provider that serves as the ViewProvider and UpdateDelegate of its own
 * SimpleAdapter. The adapter is created lazily and starts with the result of provideData when that
 * is not null. hide empties the container, and show adds the result of provideData again only when
 * the container is empty. bindData accepts only this provider's own adapter and passes its
 * container to updateDataContainer so subclasses can fill it.
 */
package com.calverex.smart.dpc.provider.extension

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider

abstract class SimpleProvider<T> : LifecycleProvider(), ViewProvider, UpdateDelegate<T> {

    abstract fun getLayoutId(): Int

    /**
     * The first access needs mContext to be set, because provideAdapter dereferences it with !!.
     */
    private val simpleAdapter: SimpleAdapter<T> by lazy { provideAdapter(provideData()) }

    open fun provideData(): T? = null

    open fun provideAdapter(data: T?): SimpleAdapter<T> {
        return SimpleAdapter(mContext!!, this, this).apply {
            if (null != data) {
                dataContainer.add(data)
            }
        }
    }

    fun hide() {
        if (simpleAdapter.dataContainer.size() == 0) {
            return
        }
        simpleAdapter.dataContainer.clear()
    }

    fun show() {
        if (simpleAdapter.dataContainer.size() > 0) {
            return
        }
        // When provideData returns null, show leaves the container empty.
        provideData()?.run {
            simpleAdapter.dataContainer.add(this)
        }
    }

    override fun provideItemView(parentLayout: ViewGroup): View =
        LayoutInflater.from(mContext!!).inflate(getLayoutId(), parentLayout, false)

    override fun viewInflated(view: View) {
    }

    override fun bindView(position: Int, view: View, data: T) {
    }

    /**
     * It is final, and any adapter other than simpleAdapter throws.
     */
    final override fun bindData(adapter: RecyclerView.Adapter<*>) {
        if (simpleAdapter == adapter) {
            updateDataContainer(simpleAdapter.dataContainer)
            return
        }
        throw IllegalStateException("adapter changed for unknown reason")
    }

    open fun updateDataContainer(container: DataContainer<T>) {
    }

    override fun reloadProvider() {
        // The cast needs the concrete provider to be an AbstractDPCProvider; when mIContainer is
        // null, nothing happens.
        mIContainer?.refreshProvider(this as AbstractDPCProvider)
    }

    override fun getAdapter(): SimpleAdapter<T> {
        return simpleAdapter
    }

    fun getDrawable(@DrawableRes res: Int): Drawable? {
        // Like the adapter, this needs mContext to be non-null.
        return ContextCompat.getDrawable(mContext!!, res)
    }
}
