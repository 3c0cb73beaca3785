/*
 * Shows a list of LinePushDeviceBean rows, each with an icon loaded from the bean's icon string,
 * its name, and a remove icon that appears only in edit mode. The caller swaps the data with
 * notifyDataSetChanged(list) and switches modes with setEditStatus; both rebind every row. In edit
 * mode, tapping a row's remove icon passes that row's view, position and bean to the listener, so
 * setOnItemClickListener must run before any remove icon can be tapped.
 */
package com.calverex.smart.message.base.adapter.line

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

class LineDeviceManagerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While true, onBindViewHolder shows the remove icon and wires its click to the listener;
     * otherwise the icon is GONE.
     */
    private var isEdit = false
    /**
     * Called without a null or initialized check inside the remove click handler, so it must be
     * assigned before edit mode shows a tappable icon.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener
    /**
     * Holds the caller's list reference as given; its size alone drives getItemCount.
     */
    private var mDataList: List<LinePushDeviceBean> = mutableListOf()

    /**
     * Overload of the base method: it stores the new list first, then asks the base adapter to
     * rebind every row from it.
     */
    fun notifyDataSetChanged(dataList: List<LinePushDeviceBean>) {
        mDataList = dataList
        super.notifyDataSetChanged()
    }

    fun setEditStatus(isEdit: Boolean) {
        this.isEdit = isEdit
        // Forces a full rebind so every visible row re-reads isEdit and shows or hides its remove
        // icon.
        super.notifyDataSetChanged()
    }

    /**
     * 外部调用设置item的监听事件
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.personal_item_line_device, parent, false)
        return DataViewHolder(view)
    }

    /**
     * 设置展示的个数
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Stops an empty list from being indexed.
        if (mDataList.isEmpty()) {
            return
        }
        val item = mDataList[position] as LinePushDeviceBean

        val dataViewHolder = holder as DataViewHolder

        if (isEdit) {
            dataViewHolder.iv_Line_Remove.visibility = View.VISIBLE
            // The handler captures position and item from this bind, so the listener receives the
            // values current when the row was last bound.
            dataViewHolder.iv_Line_Remove.setOnClickListener {
                mOnItemClickListener.apply {
                    OnItemClick(holder.itemView, position, item)
                }
            }
        } else {
            dataViewHolder.iv_Line_Remove.visibility = View.GONE
        }


        dataViewHolder.tv_Line_Device_Name.text = item.name
        val url = item.icon
        var uri = Uri.parse(url)
        dataViewHolder.iv_Line_Icon.setImageURI(uri)
    }

    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_Line_Remove: android.widget.ImageView =
            itemView.findViewById(R.id.iv_line_device_remove)
        val iv_Line_Icon: android.widget.ImageView =
            itemView.findViewById(R.id.iv_line_device_icon)
        val tv_Line_Device_Name: android.widget.TextView =
            itemView.findViewById(R.id.tv_line_device_name)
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
        fun OnItemClick(view: View?, pos: Int, bean: LinePushDeviceBean)
    }
}
