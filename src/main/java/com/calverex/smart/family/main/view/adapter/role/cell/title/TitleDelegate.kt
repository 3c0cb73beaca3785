/*
 * Binds TitleTextBean rows to TitleViewHolder using the title layout, following the same pattern
 * as the subtitle delegate. One operator, made with the delegate, gives the current click listener
 * to the holder it is handed. Since the listener is read when the operator runs, setOnItemClick
 * can be called after construction.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.title

import android.content.Context
import android.view.View
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.TitleTextBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator
import com.calverex.smart.uispec.list.operate.OnItemClickListener

class TitleDelegate(context: Context) :
    BaseUIDelegate<TitleTextBean, TitleViewHolder>(context) {

    /**
     * Nothing happens if the listener is unset or the holder is null.
     */
    private val mOperator: IOperator<*> = IOperator<TitleViewHolder> {
        listener?.let {listener ->
            it?.setItemClickListener(listener)
        }
    }

    /**
     * Stays null until setOnItemClick is called.
     */
    private var listener: OnItemClickListener<TitleTextBean>? = null

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is TitleTextBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_item_pms_manager_title
    }

    override fun generateViewHolder(view: View): TitleViewHolder {
        return TitleViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    override fun updateViewHolder(
        viewHolder: TitleViewHolder?, dataBean: TitleTextBean?
    ) {
        // A null bean leaves the holder as it was.
        if (dataBean == null) {
            return
        }

        viewHolder?.update(dataBean)
    }

    public fun setOnItemClick(listener: OnItemClickListener<TitleTextBean>){
        this.listener =listener
    }
}
