/*
 * Turns a Wi-Fi scan result into the rows of a RecyclerView: a title, one row per named network
 * with the strongest signal first, an "other hotspot" row and a refresh row. setDataList builds
 * the HotSpotItemBean list, and each bean's type then drives getItemViewType, the holder that
 * onCreateViewHolder inflates and the branch that onBindViewHolder takes. Taps on network rows and
 * on the other-hotspot row pass the row's bean to onItemClick. A tap on the refresh row spins its
 * icon and calls refreshClick once the animation ends.
 */
package com.calverex.smart.activator.input.wifi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon
import com.calverex.smart.activator.input.wifi.databinding.ActivatorRecycleWifiListItemBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqRefreshBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqTypeBinding
import com.calverex.smart.activator.ui.kit.utils.dp2px
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.theme.ThingTheme

/**
 * onItemClick also fires for the other-hotspot row, whose bean has a null scanBean, so handlers
 * must allow for that.
 */
class ApHotSpotListAdapter(
    val context: Context,
    val onItemClick: (HotSpotItemBean) -> Unit,
    val refreshClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Item types: 0 = hotspot, 1 = title, 3 = other hotspot, 4 = refresh
    private var dataList: MutableList<HotSpotItemBean> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setDataList(list: List<ThingActiveWifiInfoBean>) {
        // Clearing first makes each call replace the rows instead of appending to them.
        dataList.clear()
        // Strongest first, so the first network row has the highest rssi; sortedByDescending is
        // stable, so equal rssi values keep their input order.
        val sList = list.sortedByDescending { it.rssi }
        dataList.add(HotSpotItemBean(1))
        // TextUtils.isEmpty drops null or empty SSIDs, so four scan results with one hidden
        // network give three network rows.
        val matterWifiList = sList
            .filter { !TextUtils.isEmpty(it.ssid) }
            .map { HotSpotItemBean(0, scanBean = it) }
        logi("matter wifi list is :$matterWifiList")
        // These flags pick the corner background in bind. With exactly one network, both flags
        // land on the same bean. With none, both safe calls do nothing.
        matterWifiList.firstOrNull()?.isFirst = true
        matterWifiList.lastOrNull()?.isBottom = true
        dataList.addAll(matterWifiList)
        // With n networks the list holds n + 3 rows: the title at 0, networks at 1..n, other at n
        // + 1 and refresh at n + 2.
        dataList.add(HotSpotItemBean(3))
        dataList.add(HotSpotItemBean(4))
        logi("datalist wifi list is : $dataList")
        // The whole list is replaced, so a full change notification is used instead of item-level
        // ones.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The other-hotspot row reuses the network row layout, and bind tells the two apart.
            0, 3 -> {
                MatterWifiItemViewHolder(
                    ActivatorRecycleWifiListItemBinding.inflate(
                        LayoutInflater.from(
                            context
                        ), parent, false
                    )
                )
            }
            4 -> {
                FreqRefreshViewHolder(
                    ItemWifiFreqRefreshBinding.inflate(
                        LayoutInflater.from(context), parent, false
                    )
                )
            }
            else -> {
                // Every type other than 0, 3 and 4 falls here, which in the built list is only the
                // title type 1.
                FreqTypeViewHolder(
                    ItemWifiFreqTypeBinding.inflate(
                        LayoutInflater.from(context), parent, false
                    )
                )
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                (holder as FreqTypeViewHolder).tvTitle.text =
                    getString(R.string.choose_wifi_connect_in_app)
            }
            4 -> {
                (holder as FreqRefreshViewHolder).apply {
                    // The listener is set again on each bind and replaces any earlier one on a
                    // recycled view.
                    llRefresh.setOnClickListener {
                        // A new animation is loaded for each tap. Its listener holds the callback
                        // until the end, so refreshClick runs only after one full run.
                        val animation = AnimationUtils.loadAnimation(
                            context,
                            R.anim.anim_config_wifi_progress
                        )
                        animation.interpolator = LinearInterpolator()
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {}
                            override fun onAnimationEnd(animation: Animation?) {
                                // Clearing resets the icon before the caller refreshes, which is
                                // likely to call setDataList again.
                                ivRefresh.clearAnimation()
                                refreshClick()
                            }

                            override fun onAnimationRepeat(animation: Animation?) {}
                        })
                        ivRefresh.startAnimation(animation)
                    }
                }
            }
            else -> {
                // This branch covers types 0 and 3. The lambda captures the bean bound now, so a
                // tap reports the row's data as of this bind.
                val wifiFreqBean = dataList[position]
                (holder as MatterWifiItemViewHolder).bind(wifiFreqBean)
                holder.itemView.setOnClickListener { onItemClick(wifiFreqBean) }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Both onCreateViewHolder and onBindViewHolder branch on this stored type.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    class MatterWifiItemViewHolder(itemView: ActivatorRecycleWifiListItemBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        private val tvWifiName: TextView = itemView.tvWifiName
        private val iconLock: ImageView = itemView.iconLock
        private val iconWifi: ImageView = itemView.iconWifi
        fun bind(wifiFreqBean: HotSpotItemBean) {
            // Beans without scan data, and every type 3 bean, render as the other-hotspot row.
            if (wifiFreqBean.scanBean == null || wifiFreqBean.type == 3) {
                val lp = itemView.rootView.layoutParams as RecyclerView.LayoutParams
                // A 24dp top gap sets this row apart from the network group. The else branch
                // resets margins to zero because holders are recycled between the two kinds.
                lp.setMargins(0, 24.dp2px(), 0, 0)
                tvWifiName.text = itemView.context.getString(R.string.choose_other_hotspot)
                iconLock.visibility = View.INVISIBLE
                iconWifi.visibility = View.INVISIBLE
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
            } else {
                when {
                    // Corners follow position in the network group. A single network is rounded
                    // all round, the first row at the top, the last at the bottom, and middle rows
                    // get a flat theme colour.
                    wifiFreqBean.isFirst && wifiFreqBean.isBottom -> {
                        itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
                    }
                    wifiFreqBean.isFirst -> {
                        itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_top_corner)
                    }
                    wifiFreqBean.isBottom -> {
                        itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_bottom_corner)
                    }
                    else -> {
                        itemView.rootView.setBackgroundColor(ThingTheme.B4().n9)
                    }
                }
                val clp = itemView.rootView.layoutParams as RecyclerView.LayoutParams
                clp.setMargins(0, 0, 0, 0)
                // Made visible again because a recycled other-hotspot holder left it INVISIBLE.
                iconWifi.visibility = View.VISIBLE
                // scanBean is known to be non-null here by the check above.
                wifiFreqBean.scanBean.let {
                    tvWifiName.text = it.ssid
                    // The lock shows only when sec equals 1. Every other value hides it.
                    iconLock.visibility = if (it.sec == 1) View.VISIBLE else View.INVISIBLE
                    iconWifi.setImageResource(getWifiIconRes(it.quality).resId)
                }
            }
        }

        /**
         * Levels 1 to 4 map to their matching icons. Any other value, such as 0 or 5, shows the
         * no-signal icon.
         */
        private fun getWifiIconRes(level: Int): WifiRssiIcon {
            return when (level) {
                1 -> {
                    WifiRssiIcon.STRENGTH_1
                }
                2 -> {
                    WifiRssiIcon.STRENGTH_2
                }
                3 -> {
                    WifiRssiIcon.STRENGTH_3
                }
                4 -> {
                    WifiRssiIcon.STRENGTH_4
                }
                else -> {
                    WifiRssiIcon.STRENGTH_NONE
                }
            }
        }

    }

    class FreqTypeViewHolder(itemView: ItemWifiFreqTypeBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvTitle: TextView = itemView.tvTitle
    }

    class FreqRefreshViewHolder(itemView: ItemWifiFreqRefreshBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val ivRefresh: ImageView = itemView.ivRefresh
        val llRefresh: LinearLayout = itemView.llRefresh
    }

    /**
     * type selects the row kind. isFirst and isBottom are var so setDataList can mark them after
     * mapping. scanBean stays null for the title, other and refresh rows.
     */
    data class HotSpotItemBean(
        val type: Int = 0,
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        val scanBean: ThingActiveWifiInfoBean? = null
    )

}
