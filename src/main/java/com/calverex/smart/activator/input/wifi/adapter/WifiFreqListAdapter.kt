/*
 * Shows a RecyclerView list of Wi-Fi rows and passes a tapped row's bean to onItemClick.
 * setDataList replaces the whole list and forces a full rebind. onCreateViewHolder inflates one
 * row binding per holder, and onBindViewHolder passes the bean at that position to
 * WifiFreqViewHolder.bind, which sets the corner background, visibility, alpha, name and signal
 * icon. Holders are reused across positions, so bind writes every view property it touches on each
 * call instead of relying on layout defaults.
 */
package com.calverex.smart.activator.input.wifi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon
import com.calverex.smart.activator.input.wifi.databinding.ActivatorRecycleWifiListItemBinding
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator.WifiListItemBean
import com.calverex.smart.theme.ThingTheme

class WifiFreqListAdapter(
    val context: Context,
    val onItemClick: (wifiListItemBean: WifiListItemBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Never null; setDataList swaps in a new list rather than changing this one.
     */
    private var dataList: List<WifiListItemBean> = ArrayList()

    fun setDataList(dataList: List<WifiListItemBean>?) {
        // A null argument and an empty one both become emptyList, so getItemCount returns 0 and no
        // rows show.
        this.dataList = if (!dataList.isNullOrEmpty()) dataList else emptyList()
        // Rebinds every visible row, since the new list may differ at any position.
        notifyDataSetChanged()
    }

    class WifiFreqViewHolder(binding: ActivatorRecycleWifiListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val tvWifiName:TextView = binding.tvWifiName
        private val iconLock: ImageView = binding.iconLock
        private val iconWifi: ImageView = binding.iconWifi
        private val tv5GTag:TextView = binding.tv5gTag

        fun bind(wifiFreqBean: WifiListItemBean) {
            when{
                // The row shape comes from position flags. A row that is both first and bottom is
                // the only row and gets corners all round. First gets top corners, bottom gets
                // bottom corners, and any middle row gets the theme's plain colour.
                wifiFreqBean.isFirst && wifiFreqBean.isBottom ->  itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
                wifiFreqBean.isFirst -> itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_top_corner)
                wifiFreqBean.isBottom -> itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_bottom_corner)
                else -> itemView.rootView.setBackgroundColor(ThingTheme.B4().n9)
            }

            //没有搜索到wifi
            wifiFreqBean.takeIf { it.noFindWifi }?.run {
                iconLock.visibility = View.GONE
                tv5GTag.visibility = View.GONE
                iconWifi.visibility = View.GONE
            }  ?: run {
                iconLock.visibility = View.VISIBLE
                tv5GTag.visibility = View.VISIBLE
                iconWifi.visibility = View.VISIBLE
            }

            // The cast holds because the row is laid out inside a RecyclerView; margins go back to
            // zero on every bind.
            val layoutParams = itemView.rootView.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(0,0, 0, 0)


            // The wifiType branch below sets the visibility of the icon, lock and 5G tag.
            // Rows with noFindWifi set are hidden again after it.
            iconWifi.visibility = View.VISIBLE
            // For wifiType 2, the name, 5G tag and signal icon drop to 0.2 alpha and the lock is
            // hidden. Every other type restores full alpha so a reused dimmed row looks normal
            // again, hides the tag, and shows the lock only when needWifiPwd is true, otherwise
            // keeping its space with INVISIBLE.
            when(wifiFreqBean.wifiType){
                //临近五g
                2 ->{
                    tvWifiName.alpha = 0.2f
                    iconLock.visibility = View.GONE
                    tv5GTag.visibility = View.VISIBLE
                    tv5GTag.alpha = 0.2f
                    iconWifi.alpha = 0.2f
                }
                // 不是临近五g，是普遍情况
                else ->{
                    tv5GTag.visibility = View.GONE
                    tvWifiName.alpha = 1.0f
                    iconLock.alpha = 1.0f
                    iconWifi.alpha = 1.0f
                    iconLock.visibility = if(!wifiFreqBean.needWifiPwd) View.INVISIBLE else View.VISIBLE
                }
            }
            if (wifiFreqBean.noFindWifi) {
                iconLock.visibility = View.GONE
                tv5GTag.visibility = View.GONE
                iconWifi.visibility = View.GONE
            }

            tvWifiName.text = wifiFreqBean.ssid
            val wifiIcon: WifiRssiIcon = getWifiIconRes(wifiFreqBean.signalStrengthLevel)
            iconWifi.setImageResource(wifiIcon.resId)
        }

        /**
         * Levels 1 to 4 pick the matching strength icon; any other level, such as 0 or 5, falls
         * back to STRENGTH_NONE.
         */
        private fun getWifiIconRes(level: Int): WifiRssiIcon{
            return when (level) {
                1 -> WifiRssiIcon.STRENGTH_1
                2 -> WifiRssiIcon.STRENGTH_2
                3 -> WifiRssiIcon.STRENGTH_3
                4 -> WifiRssiIcon.STRENGTH_4
                else -> WifiRssiIcon.STRENGTH_NONE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ActivatorRecycleWifiListItemBinding.inflate(inflater, viewGroup, false)
        return WifiFreqViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // If the row's tag holds an attach-state listener, it is removed before rebinding, so a
        // reused view keeps none from its earlier position.
        if (viewHolder.itemView.tag != null) {
            viewHolder.itemView
                .removeOnAttachStateChangeListener(viewHolder.itemView.tag as View.OnAttachStateChangeListener?)
        }
        // RecyclerView only asks for positions below getItemCount, that is below dataList.size.
        val wifiFreqBean = dataList[position]
        (viewHolder as WifiFreqViewHolder).bind(wifiFreqBean)
        // Replaces the listener from any earlier bind of this view; the lambda captures the bean
        // bound here.
        viewHolder.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                onItemClick(wifiFreqBean)
            }
        })
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
