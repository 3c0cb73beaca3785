/*
 * Binds CheckBoxTextBean rows to CheckBoxTextViewHolder in the list framework. The operator gives
 * every holder the same click listener, and each holder stores its bean in the clicked cell's tag.
 * The listener turns a click into a selection that it reports to the registered
 * OnCheckBoxChangedListener.
 */
package com.calverex.smart.location.plug

import android.content.Context
import android.view.View
import com.calverex.smart.location.ui.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class CheckBoxTextUIDelegate(context: Context) : BaseUIDelegate<CheckBoxTextBean, CheckBoxTextViewHolder>(context) {
    private var mOnSwitchListener: OnCheckBoxChangedListener? = null
    private val mSelectListener = View.OnClickListener { v ->
        val switchTextBean = v.tag as CheckBoxTextBean
        // Clicking a row that is already selected does nothing; otherwise the bean is marked
        // selected before the callback runs, and other rows are not cleared here.
        if (!switchTextBean.isSelect) {
            switchTextBean.isSelect = true
            mOnSwitchListener?.onSelectChanged(switchTextBean)
        }
    }
    private val mOperator: IOperator<*> = IOperator<CheckBoxTextViewHolder> { holder ->
        holder?.setListener(mSelectListener)
    }

    fun setCheckBoxChangedListener(onSwitchListener: OnCheckBoxChangedListener?) {
        mOnSwitchListener = onSwitchListener
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is CheckBoxTextBean
    }

    override fun updateViewHolder(viewHolder: CheckBoxTextViewHolder?, dataBean: CheckBoxTextBean?) {
        // A null bean with a non-null holder throws from the !! assertion.
        viewHolder?.update(dataBean!!)
    }

    override fun getLayoutResId(): Int {
        return R.layout.thing_activity_location_access_settings_item
    }

    override fun generateViewHolder(view: View): CheckBoxTextViewHolder {
        return CheckBoxTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }
}
