/*
 * Binds the generic auto-scan failure row: AutoScanErrorItemUIBean items are accepted, inflated
 * from the failure layout and passed to AutoScanFailureViewHolder. The listener set with
 * setItemActionClickListener is read when the operator runs for a holder. It must be set before
 * then for that holder to get it.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.content.Context
import android.view.View
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class AutoScanFailureUIDelegate(context: Context)
    : BaseUIDelegate<AutoScanErrorItemUIBean, AutoScanFailureViewHolder>(context) {

    private var mActionListener: OnAutoScanFailureItemAction? = null

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean = bean is AutoScanErrorItemUIBean

    override fun getLayoutResId(): Int = R.layout.activator_auto_scan_failure_item

    /**
     * A null bean is ignored, and the holder keeps its earlier content.
     */
    override fun updateViewHolder(viewHolder: AutoScanFailureViewHolder?, dataBean: AutoScanErrorItemUIBean?) {
        dataBean?.run {
            viewHolder?.update(this)
        }
    }

    override fun generateViewHolder(view: View?): AutoScanFailureViewHolder = AutoScanFailureViewHolder(view!!)

    private val mOperator = IOperator<AutoScanFailureViewHolder> {
        mActionListener?.run {
            it.setFailureClickAction(this)
        }
    }

    override fun generateOperator(): IOperator<*> = mOperator

    fun setItemActionClickListener(listener: OnAutoScanFailureItemAction) {
        mActionListener = listener
    }
}
