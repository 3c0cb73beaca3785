package com.calverex.smart.archer.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.R
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.bean.ArcherSortBean

/**
 * Holds a cell's view; mIsCustom when the cell made the view itself, otherwise the default row or
 * header shows what the cell's onBindView returns.
 */
class ArcherVH(itemView: View, val archer: ArcherSortBean, val mIsCustom: Boolean) :
    RecyclerView.ViewHolder(itemView) {

    fun updateView(data: IThingBaseData) {
        itemView.findViewById<TextView>(R.id.def_title)?.text = data.title
        itemView.findViewById<TextView>(R.id.def_subTitle)?.text = data.subTitle
    }
}
