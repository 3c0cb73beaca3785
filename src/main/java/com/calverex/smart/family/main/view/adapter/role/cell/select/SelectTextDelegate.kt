/*
 * Binds SelectTextBean items to SelectTextViewHolder rows from the family_item_pms_resource_select
 * layout. It passes one shared OnSelectChangeListener to each holder the operator runs on. Callers
 * assign the listener directly through the public property.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.select

import android.content.Context
import android.view.View
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.SelectTextBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class SelectTextDelegate(context: Context) :
    BaseUIDelegate<SelectTextBean, SelectTextViewHolder>(context) {

    var listener: OnSelectChangeListener? = null

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is SelectTextBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_item_pms_resource_select
    }

    override fun generateViewHolder(view: View): SelectTextViewHolder {
        return SelectTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    override fun updateViewHolder(viewHolder: SelectTextViewHolder?, dataBean: SelectTextBean?) {
        if (dataBean == null) return
        viewHolder ?: return
        viewHolder.update(dataBean)
    }

    /**
     * Reads listener when it runs, so the listener must be assigned before the operator reaches a
     * holder for that holder to get it. With a null listener or holder, nothing happens.
     */
    private val mOperator: IOperator<*> = IOperator<SelectTextViewHolder> { h ->
        val l = listener
        if (l == null) return@IOperator
        if (null != h) h.updateSelectListener(l)
    }

}
