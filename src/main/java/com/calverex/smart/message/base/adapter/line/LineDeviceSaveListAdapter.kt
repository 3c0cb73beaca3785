package com.calverex.smart.message.base.adapter.line

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.message.R
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.uispecs.component.CheckBoxWithAnim

class LineDeviceSaveListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder branches on.
     */
    companion object {
        val TYPE_ITEM = 1
        val TYPE_EMPTY = 2
    }

    private lateinit var mOnItemClickListener: OnItemClickListener
    /**
     * A filtered copy of the caller's list, so the beans are shared but list changes are not.
     */
    private var mDataList = mutableListOf<LinePushDeviceBean>()

    fun notifyDataSetChanged(dataList: List<LinePushDeviceBean>) {
        // Drops devices already checked, so for example three beans with checked values true,
        // false and false leave two rows.
        mDataList = dataList.filter { device -> !device.checked }.toMutableList()
        super.notifyDataSetChanged()
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_ITEM gets the empty placeholder layout.
        return if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.personal_item_line_push_save_multi_choice, parent, false)
            DataViewHolder(view)
        } else {
            EmptyViewHolder(getEmptyView(parent))
        }
    }
    override fun getItemViewType(position: Int): Int {
        // Every position shares one type: with no data the single row is TYPE_EMPTY, otherwise all
        // rows are TYPE_ITEM.
        return if (isEmptyView()) {
            TYPE_EMPTY
        } else TYPE_ITEM
    }

    private fun getEmptyView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.personal_fragment_line_device_empty, parent, false)
    }

    /**
     * 外部调用设置item的监听事件
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    private fun isEmptyView(): Boolean {
        return mDataList.isEmpty()
    }

    /**
     * 设置展示的个数
     */
    override fun getItemCount(): Int {
        val dataCount = mDataList.size
        // Five remaining devices give 5 rows; none gives 1, the placeholder row.
        return when {
            (dataCount > 0) -> dataCount
            isEmptyView() -> {
                1
            }
            else -> 0
        }
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no data the only row is the placeholder, which holds an EmptyViewHolder, so binding
        // stops before the DataViewHolder cast.
        if (mDataList.isEmpty()){
            return
        }
        val dataViewHolder = holder as DataViewHolder
        val item = mDataList[position] as LinePushDeviceBean
        dataViewHolder.tv_Line_Device_Name.text = item.getName()
        val url = item!!.getIcon()
        var uri = Uri.parse(url)
        dataViewHolder.sdv_device_icon.setImageURI(uri, null)

        // Sets the checkbox from the bean each bind, so a recycled holder does not keep the
        // previous row's checked state.
        dataViewHolder.cb_line_select.isChecked = item.isSelected

        // Tapping the checkbox flips its state and copies it into item.isSelected. For example, an
        // unselected item becomes checked, isSelected becomes true, and the listener gets true.
        dataViewHolder.cb_line_select.setOnClickListener {
            dataViewHolder.cb_line_select.isChecked =
                !dataViewHolder.cb_line_select.isChecked

            if (dataViewHolder.cb_line_select.isChecked) {
                item.isSelected = true
            } else {
                item.isSelected = false
            }
            mOnItemClickListener.apply {
                OnItemClick(
                    dataViewHolder.itemView,
                    position,
                    item,
                    dataViewHolder.cb_line_select.isChecked
                )
            }
        }

        // A tap anywhere on the row does the same flip and reports it the same way as a tap on the
        // checkbox.
        dataViewHolder.itemView.setOnClickListener {
            dataViewHolder.cb_line_select.isChecked =
                !dataViewHolder.cb_line_select.isChecked

            if (dataViewHolder.cb_line_select.isChecked) {
                item.isSelected = true
            } else {
                item.isSelected = false
            }
            mOnItemClickListener.apply {
                OnItemClick(
                    dataViewHolder.itemView,
                    position,
                    item,
                    dataViewHolder.cb_line_select.isChecked
                )
            }
        }
    }

    class EmptyViewHolder(emptyView: View) : RecyclerView.ViewHolder(emptyView) {

    }

    /**
     * Finds the row's checkbox, name text and Fresco icon view once, when the holder is created.
     */
    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cb_line_select: CheckBoxWithAnim = itemView.findViewById(R.id.cb_line_select)
        val tv_Line_Device_Name: android.widget.TextView =
            itemView.findViewById(R.id.tv_line_device_name)
        val sdv_device_icon: SimpleDraweeView = itemView.findViewById(R.id.sdv_device_icon)

        init {
            cb_line_select.isClickable = false
        }


    }

    /**
     * 设置item的监听事件的接口
     */
    interface OnItemClickListener {

        /**
         * 接口中的点击每一项的实现方法，参数自己定义
         *
         * @param view 点击的item的视图
         * @param pos  点击的item的位置
         */
        fun OnItemClick(view: View?, pos: Int, bean: LinePushDeviceBean, isSelcet: Boolean)
    }
}
