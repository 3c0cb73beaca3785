/*
 * Binds the detected-devices row of the auto-scan list, pairing AutoScanDeviceResultUIBean with
 * AutoScanDevResultViewHolder and the dev result layout. A plain (View) -> Unit callback set
 * through setActionClickListener is kept here. It is wrapped into a View.OnClickListener for each
 * holder the operator receives.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.content.Context
import android.view.View
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

/**
 * Show detected device list with button: Add
 */
class AutoScanDevListUIDelegate(context: Context) : BaseUIDelegate<AutoScanDeviceResultUIBean, AutoScanDevResultViewHolder>(context) {
    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean = bean is AutoScanDeviceResultUIBean

    override fun getLayoutResId(): Int = R.layout.activator_auto_scan_dev_result_item

    override fun updateViewHolder(viewHolder: AutoScanDevResultViewHolder?, dataBean: AutoScanDeviceResultUIBean) {
        viewHolder?.update(dataBean)
    }

    override fun generateViewHolder(view: View?): AutoScanDevResultViewHolder = AutoScanDevResultViewHolder(view!!)

    private var mActionClickCallback: ((View) -> Unit)? = null

    /**
     * The callback is read when the operator runs. If it is still null, this run gives the holder
     * no listener.
     */
    private val mOperator = IOperator<AutoScanDevResultViewHolder> {
        mActionClickCallback?.let { callback ->
            it.setActionButtonClickListener { view -> callback.invoke(view) }
        }
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    fun setActionClickListener(clickListener: ((View) -> Unit)) {
        this.mActionClickCallback = clickListener
    }
}
