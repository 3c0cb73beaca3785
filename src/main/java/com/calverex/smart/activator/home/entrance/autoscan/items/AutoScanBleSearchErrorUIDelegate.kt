/*
 * Binds the BLE search failure row of the auto-scan list: it accepts AutoScanBleFailureUIBean
 * items, inflates the BLE failure layout, wraps the view in BleSearchFailureViewHolder and
 * forwards each bean to it. The listener set through setItemActionClickListener is stored here. It
 * reaches a holder only when the operator runs for that holder, so it must be set before then.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.content.Context
import android.view.View
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class AutoScanBleSearchErrorUIDelegate(context: Context)
    : BaseUIDelegate<AutoScanBleFailureUIBean, BleSearchFailureViewHolder>(context) {

    private var mActionListener: OnAutoScanFailureItemAction? = null

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean = bean is AutoScanBleFailureUIBean

    override fun getLayoutResId(): Int = R.layout.activator_auto_scan_ble_failure_item

    /**
     * A null bean is ignored, so the holder keeps whatever it showed before.
     */
    override fun updateViewHolder(viewHolder: BleSearchFailureViewHolder?, dataBean: AutoScanBleFailureUIBean?) {
        dataBean?.run {
            viewHolder?.update(this)
        }
    }

    override fun generateViewHolder(view: View?): BleSearchFailureViewHolder = BleSearchFailureViewHolder(view!!)

    /**
     * Reads mActionListener each time it runs. While the field is null, this run hands the holder
     * no retry action.
     */
    private val mOperator = IOperator<BleSearchFailureViewHolder> {
        mActionListener?.run {
            it.setRetryClickAction(this)
        }
    }

    override fun generateOperator(): IOperator<*> = mOperator

    fun setItemActionClickListener(listener: OnAutoScanFailureItemAction) {
        mActionListener = listener
    }
}
