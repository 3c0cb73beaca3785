package com.calverex.smart.family.main.view.adapter.role

import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The resource picker's list: the tip and the devices or scenes to choose, each shown by its
 * delegate.
 */
class FamilyPmsSelectResAdapter : ListDelegationAdapter<List<IUIItemBean>>() {

    fun initDelegates(delegates: List<BaseUIDelegate<*, *>>) {
        delegates.forEach { delegatesManager.addDelegate(it) }
    }

    override fun setItems(items: List<IUIItemBean>?) {
        super.setItems(items)
        notifyDataSetChanged()
    }
}
