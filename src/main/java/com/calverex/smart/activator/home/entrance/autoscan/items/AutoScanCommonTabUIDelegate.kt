/*
 * Binds the tab rows of the auto-scan list: AutoScanTabBean items are accepted, inflated from the
 * common tab layout and drawn by AutoScanCommonTabViewHolder. Click handling is not built here. It
 * is delegated to a Clickable, whose operator goes back to the list framework and whose text-item
 * listener is set through setOnTabClickListener.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.content.Context
import android.view.View
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener
import com.calverex.smart.uispec.list.plug.text.clickable.Clickable
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble

class AutoScanCommonTabUIDelegate(context: Context): BaseUIDelegate<AutoScanTabBean, AutoScanCommonTabViewHolder>(context) {
    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean = bean is AutoScanTabBean

    override fun getLayoutResId(): Int = R.layout.activator_auto_scan_common_tab_item

    /**
     * A null bean is skipped, leaving the holder's previous content in place.
     */
    override fun updateViewHolder(viewHolder: AutoScanCommonTabViewHolder?, dataBean: AutoScanTabBean?) {
        dataBean?.run {
            viewHolder?.update(this)
        }
    }

    override fun generateViewHolder(view: View): AutoScanCommonTabViewHolder = AutoScanCommonTabViewHolder(view)

    /**
     * Holds the tab click listener, and generateOperator asks it for an operator on each call.
     */
    private val mClickAble: IClickAble = Clickable()

    override fun generateOperator(): IOperator<*> = mClickAble.generateOperator()

    fun setOnTabClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }
}
