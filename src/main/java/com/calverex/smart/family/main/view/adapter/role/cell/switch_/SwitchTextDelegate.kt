/*
 * Binds SwitchTextBean rows to SwitchTextViewHolder using the switch layout. One operator, built
 * with the delegate, passes onSwitchListener to the holder it receives so the holder can wrap it.
 * Because the field is read when the operator runs, assigning onSwitchListener later still applies
 * to holders handled afterwards.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.switch_

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.SwitchTextBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class SwitchTextDelegate(context: Context) :
    BaseUIDelegate<SwitchTextBean, SwitchTextViewHolder>(context) {

    /**
     * Leaves the holder's switch callback untouched when no listener has been assigned.
     */
    private val mOperator: IOperator<*> = IOperator<SwitchTextViewHolder> {
        onSwitchListener?.let { listener ->
            it?.updateSwitchListener(listener)
        }
    }

    var onSwitchListener: CompoundButton.OnCheckedChangeListener? = null

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is SwitchTextBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_item_pms_manager_switch
    }

    override fun generateViewHolder(view: View): SwitchTextViewHolder {
        return SwitchTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    override fun updateViewHolder(
        viewHolder: SwitchTextViewHolder?, dataBean: SwitchTextBean?
    ) {
        // Null beans are ignored, so the holder keeps its previous title and switch state.
        if (dataBean == null) {
            return
        }

        viewHolder?.update(dataBean)
    }
}
