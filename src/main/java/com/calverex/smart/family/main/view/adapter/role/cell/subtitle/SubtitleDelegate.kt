/*
 * Binds SubTitleTextBean rows to SubtitleViewHolder on top of BaseUIDelegate, inflating the
 * subtitle layout and passing each bean to its holder. A single operator is built with the
 * delegate and handed back by generateOperator; it gives the click listener to whichever holder it
 * receives. The listener is read when the operator runs, so setOnItemClick may be called after
 * construction.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.subtitle

import android.content.Context
import android.view.View
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.SubTitleTextBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator
import com.calverex.smart.uispec.list.operate.OnItemClickListener

class SubtitleDelegate(context: Context) :
    BaseUIDelegate<SubTitleTextBean, SubtitleViewHolder>(context) {

    /**
     * Does nothing while no listener is set or when the holder passed in is null.
     */
    private val mOperator: IOperator<*> = IOperator<SubtitleViewHolder> {
        listener?.let {listener ->
            it?.setItemClickListener(listener)
        }
    }

    private var listener: OnItemClickListener<SubTitleTextBean>? = null

    override fun isUIItemBeanYouT(bean: IUIItemBean?): Boolean {
        return bean is SubTitleTextBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_item_pms_manager_subtitle
    }

    override fun generateViewHolder(view: View): SubtitleViewHolder {
        return SubtitleViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mOperator
    }

    override fun updateViewHolder(
        viewHolder: SubtitleViewHolder?, dataBean: SubTitleTextBean?
    ) {
        // A null bean leaves the holder showing its previous contents.
        if (dataBean == null) {
            return
        }

        viewHolder?.update(dataBean)
    }

    /**
     * Replaces any earlier listener; only operator runs after this call pass the new one on.
     */
    public fun setOnItemClick(listener: OnItemClickListener<SubTitleTextBean>){
        this.listener =listener
    }
}
