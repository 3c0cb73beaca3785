/*
 * Binds SearchingTitleBean items to SearchingTitleViewHolder within the list delegate framework.
 * It claims beans by type, supplies the searching-title layout, and passes each non-null bean to
 * the holder's update. The operator installs one shared View.OnClickListener on every holder. That
 * listener calls whichever callback was last passed to setHighlightTextClickListener, so the
 * callback can be set or replaced after holders already exist.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.content.Context
import android.view.View

import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

/**
 * Header
 */
class AutoScanSearchingTitleUIDelegate(context: Context) :
    BaseUIDelegate<SearchingTitleBean, SearchingTitleViewHolder>(context) {

    private val mOperator = IOperator<SearchingTitleViewHolder> { holder ->
        holder.setHighlightTextClickListener(mDefaultRichTextClickListener)
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is SearchingTitleBean
    }

    override fun getLayoutResId() = R.layout.activator_auto_scan_searching_title

    override fun updateViewHolder(viewHolder: SearchingTitleViewHolder?, dataBean: SearchingTitleBean?) {
        dataBean?.let {
            viewHolder?.update(it)
        }
    }

    override fun generateViewHolder(view: View?): SearchingTitleViewHolder {
        return SearchingTitleViewHolder(view!!)
    }

    override fun generateOperator(): IOperator<in SearchingTitleViewHolder> {
        return mOperator
    }



    fun setHighlightTextClickListener(clickListener: () -> Unit) {
        mHighlightTextClickCallback = clickListener
    }

    /**
     * Stays null until a callback is registered; until then, clicks do nothing because the invoke
     * is null-safe.
     */
    private var mHighlightTextClickCallback: (() -> Unit)? = null
    private val mDefaultRichTextClickListener = View.OnClickListener{
        mHighlightTextClickCallback?.invoke()
    }

}
