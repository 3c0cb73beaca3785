/*
 * Binds ClickTxtBean items to ClickTxtViewHolder rows from the family_item_pms_set_clicktxt
 * layout. It also forwards an item click listener to those holders. The listener given to
 * setOnItemClick is kept here and only reaches a holder when the operator runs on it.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.clicktxt

import android.content.Context
import android.view.View
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.ClickTxtBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator
import com.calverex.smart.uispec.list.operate.OnItemClickListener

class ClickTxtDelegate(context: Context) :
    BaseUIDelegate<ClickTxtBean, ClickTxtViewHolder>(context) {
    private var listener: OnItemClickListener<ClickTxtBean>? = null

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is ClickTxtBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_item_pms_set_clicktxt
    }

    override fun generateViewHolder(view: View): ClickTxtViewHolder {
        return ClickTxtViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    override fun updateViewHolder(viewHolder: ClickTxtViewHolder?, dataBean: ClickTxtBean?) {
        if (dataBean == null) return
        viewHolder ?: return
        viewHolder.update(dataBean)
    }

    /**
     * Reads listener each time it runs instead of capturing it once, so a listener set later still
     * reaches holders the operator runs on afterwards. With no listener or a null holder it does
     * nothing.
     */
    private val mOperator: IOperator<*> = IOperator<ClickTxtViewHolder> { h ->
        val l = listener
        if (l == null) return@IOperator
        if (null != h) h.setItemClickListener(l)
    }

    fun setOnItemClick(listener: OnItemClickListener<ClickTxtBean>) {
        this.listener = listener
    }
}
