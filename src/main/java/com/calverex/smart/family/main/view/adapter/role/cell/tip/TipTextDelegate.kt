/*
 * Binds TipTextBean rows to TipTextViewHolder with the resource tip layout; unlike the other
 * delegates it holds no listener and supplies no operator.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.tip

import android.content.Context
import android.view.View
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.TipTextBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class TipTextDelegate(context: Context) :
    BaseUIDelegate<TipTextBean, TipTextViewHolder>(context) {

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is TipTextBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_item_pms_resource_tip
    }

    override fun generateViewHolder(view: View): TipTextViewHolder {
        return TipTextViewHolder(view)
    }

    override fun updateViewHolder(viewHolder: TipTextViewHolder?, dataBean: TipTextBean?) {
        // A null bean skips binding, leaving the holder unchanged.
        if (dataBean == null) {
            return
        }

        viewHolder?.update(dataBean)
    }

    /**
     * Returning null means no operator, so tip rows get no click or switch callback wiring.
     */
    override fun generateOperator(): IOperator<*>? {
        return null
    }
}
