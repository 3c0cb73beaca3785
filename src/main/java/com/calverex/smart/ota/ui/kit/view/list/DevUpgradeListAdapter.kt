/*
 * Drives a RecyclerView list that mixes device rows with gateway-name header rows, diffing
 * submitted lists through ListAdapter and DevUpgradeUIBeanDiffCallback. Each device row's upgrade
 * button, spinner, warning card and checkbox are set from its UpgradeDevUIBean, and from an
 * adapter-wide select-mode flag that every holder reads when it binds. Taps report out through
 * three callbacks: the row with the devId, the button with the whole bean, and the checkbox with
 * the running selectCount. Holders copy the row and checkbox callbacks when they are created, so
 * setOnItemClick and setSelectClick must run before rows appear. setSelectAll and getSelectedItems
 * work only on lists handed in through setAllDevList and setAllDevDisplayUIList.
 */
package com.calverex.smart.ota.ui.kit.view.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.GwNameUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.theme.ThingTheme

class DevUpgradeListAdapter(
    val upgradeClick: ((UpgradeDevUIBean) -> Unit)? = null
) : ListAdapter<DevUIItem, RecyclerView.ViewHolder>(DevUpgradeUIBeanDiffCallback()){

    /**
     * View-type ids, plus the three isSelect states: 0 cannot be selected, 1 is unselected and 2
     * is selected; a checkbox tap only moves a bean between 1 and 2.
     */
    companion object {
        private const val TYPE_UPGRADE_DEV = 0
        private const val TYPE_GW_NAME = 1
        private const val UNABLE_SELECT = 0
        private const val UN_SELECT = 1
        private const val IS_SELECT = 2
    }

    /**
     * Read by each holder inside bindDevItem, so changing it affects only rows bound afterwards.
     */
    private var isSelectMode = false
    private var itemClick: ((String) -> Unit)? = null
    private var selectClick: ((Int) -> Unit)? = null
    /**
     * Raised and lowered by checkbox taps and recomputed by setSelectAll; its new value goes to
     * selectClick after every change.
     */
    var selectCount = 0
        private set
    /**
     * Flat list of device beans, used only for counting selections and for getSelectedItems.
     */
    private var allDevList = ArrayList<UpgradeDevUIBean>()

    /**
     * Display list including headers; setSelectAll rewrites the selection state of the device
     * beans inside it.
     */
    private var allDevDisplayUIList = ArrayList<DevUIItem>()

    override fun getItemViewType(position: Int): Int {
        // Picks the view type from the sealed item variant; any other variant throws rather than
        // falling back to a default row.
        return when (val item = getItem(position)) {
            is DevUIItem.UpgradeDevItem -> TYPE_UPGRADE_DEV
            is DevUIItem.GwNameItem -> TYPE_GW_NAME
            else -> throw IllegalArgumentException("Invalid type of data at position $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder type created here must match the variant checked in onBindViewHolder, because
        // that method casts without checking.
        return when (viewType) {
            TYPE_UPGRADE_DEV -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ota_recycle_item_device_upgrade, parent, false)
                // The view tag records the row kind: false here for a device row, true below for a
                // header.
                view.tag = false
                // The callbacks passed here are copied into the holder, so a later setter call
                // does not reach holders that already exist.
                UpgradeDevViewHolder(view,itemClick,upgradeClick,selectClick)
            }
            TYPE_GW_NAME -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ota_recycle_item_gateway_name, parent, false)
                view.tag = true
                GwNameViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        L.i("test-test","onBindViewHolder")
        // The casts hold because getItemViewType chose the holder class from this same item
        // variant.
        when (val item = getItem(position)) {
            is DevUIItem.UpgradeDevItem -> {
                L.i("test-test","UpgradeDevViewHolder")
                (holder as UpgradeDevViewHolder).bindDevItem(item.data)
            }
            is DevUIItem.GwNameItem -> {
                L.i("test-test","GwNameViewHolder")
                (holder as GwNameViewHolder).bind(item.data)
            }
        }
    }

    /**
     * An inner class, so it reads the adapter's isSelectMode and updates its selectCount directly.
     */
    inner class UpgradeDevViewHolder(
        val view: View,
        val itemClick: ((String) -> Unit)?,
        val upgradeClick: ((UpgradeDevUIBean) -> Unit)?,
        val selectClick: ((Int) -> Unit)?
    ) : RecyclerView.ViewHolder(view) {

        private val mTvDevName = view.findViewById<TextView>(R.id.ota_tv_dev_name)
        private val mIconView = view.findViewById<SimpleDraweeView>(R.id.ota_upgrade_dev_img)
        private val mTvVersion = view.findViewById<TextView>(R.id.ota_tv_versions)
        private val mTvUpgradeDesc = view.findViewById<TextView>(R.id.ota_tv_upgrade_desc)
        private val mTvWarning = view.findViewById<TextView>(R.id.ota_tv_dp_warning)
        private val mContainerWarning =
            view.findViewById<LinearLayout>(R.id.ll_ota_warning_tip)
        private val mBeaconContainerWarning =
            view.findViewById<LinearLayout>(R.id.ll_ota_beacon_warning_tip)
        private val mButtonUpgrade = view.findViewById<TextView>(R.id.ota_tv_upgrade)
        private val mWarningIcon = view.findViewById<ImageView>(R.id.ota_upgrade_warning_icon)
        private val mRlUpgradeLoading =
            view.findViewById<RelativeLayout>(R.id.rl_upgrade_loading)
        private val mIvUpgradeLoading =
            view.findViewById<ImageView>(R.id.iv_upgrade_loading)
        //选择框
        private val mCbIsSelect = view.findViewById<ImageView>(R.id.bt_is_select)

        /**
         * Order matters on a recycled row: checkbox and select mode first, then the canUpgrade
         * branch styles the button, then the beacon check last, so its disabled state overrides
         * anything set before it.
         */
        fun bindDevItem(data: UpgradeDevUIBean) {
            Log.i("test-test","bindDevItem")
            val context = view.context

            mTvDevName.text = data.devName
            // An empty icon clears the image instead of leaving the previous device's picture on a
            // reused view.
            if (!TextUtils.isEmpty(data.devIcon)) {
                mIconView.setImageURI(data.devIcon)
            } else {
                mIconView.setImageURI(null as String?)
            }
            mTvVersion.text = data.otaVersionInfo
            mTvUpgradeDesc.text = data.upgradeDesc
            setCheckBoxStyle(data.isSelect)
            showSelectMode()

            // Each branch hides the spinner and stops its animation first; only status 14 or 100
            // turns it back on.
            if (data.canUpgrade) {
                mRlUpgradeLoading.visibility = View.GONE
                mIvUpgradeLoading.clearAnimation()
                // Status 4 shows an enabled retry button, 13 a disabled in-queue button, 2 a grey
                // disabled upgrading label, and any other value the normal enabled upgrade button.
                when (data.otaStatus) {
                    4 -> {
                        mButtonUpgrade.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.ota_btn_upgrade_normal
                        )
                        mButtonUpgrade.text = context.getText(R.string.thing_device_upgrade_action_retry)
                        mButtonUpgrade.isEnabled = true
                        mButtonUpgrade.setTextColor(ThingTheme.getM4())
                        // isWarning false selects the error-style card, red tip text and error
                        // icon for warningRemind.
                        showWarningOrError(context, data.warningRemind, false)
                    }
                    13 -> {
                        mButtonUpgrade.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.ota_btn_upgrade_line_up
                        )
                        mButtonUpgrade.text = context.getText(R.string.ota_in_queue)
                        mButtonUpgrade.isEnabled = false
                        mButtonUpgrade.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.ota_line_up_color
                            )
                        )
                        showWarningOrError(context, data.warningRemind, false)
                    }
                    14, 100 -> {
                        // In select mode showSelectMode has already hidden both button and
                        // spinner, so nothing shows here. Otherwise the button turns INVISIBLE,
                        // keeping its space so the name anchored to it stays in place.
                        mContainerWarning.visibility = View.GONE
                        if(!isSelectMode) {
                            mButtonUpgrade.visibility = View.INVISIBLE
                            mRlUpgradeLoading.visibility = View.VISIBLE

                            // Spins around the icon's centre, 0 to 360 degrees every 1000 ms, with
                            // no end; it stops only through clearAnimation on a later bind or in
                            // select mode.
                            val rotateAnimation = RotateAnimation(
                                0f,
                                360f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f
                            )
                            //动画持续时间
                            rotateAnimation.duration = 1000
                            //动画重复次数
                            rotateAnimation.repeatCount = Animation.INFINITE
                            //动画开始
                            mIvUpgradeLoading.startAnimation(rotateAnimation)
                        }
                    }
                    2 -> {
                        mButtonUpgrade.background = DrawableBuilder()
                            .shape(GradientDrawable.RECTANGLE)
                            .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1))
                            .solidColor(ThingTheme.B3().n9).build()
                        mButtonUpgrade.text = context.getString(R.string.ota_upgrading)
                        mButtonUpgrade.isEnabled = false
                        mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                        // While status is 2 no tip is shown, even if warningRemind is set.
                        mContainerWarning.visibility = View.GONE
                    }
                    else -> {
                        mContainerWarning.visibility = View.GONE
                        mButtonUpgrade.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.ota_btn_upgrade_normal
                        )
                        mButtonUpgrade.text = context.getString(R.string.ota_upgrade)
                        mButtonUpgrade.isEnabled = true
                        mButtonUpgrade.setTextColor(ThingTheme.getM4())
                    }
                }
            } else {
                mRlUpgradeLoading.visibility = View.GONE
                mIvUpgradeLoading.clearAnimation()
                // A device that cannot upgrade still shows the queued state for status 13. Any
                // other status gets a grey button that stays enabled, with warningRemind on the
                // warning-style card.
                if (data.otaStatus == 13) {
                    mButtonUpgrade.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.ota_btn_upgrade_line_up
                    )
                    mButtonUpgrade.text = context.getText(R.string.ota_in_queue)
                    mButtonUpgrade.isEnabled = false
                    mButtonUpgrade.setTextColor(ContextCompat.getColor(context, R.color.ota_line_up_color))
                    showWarningOrError(context, data.warningRemind, false)
                } else {
                    mButtonUpgrade.background = DrawableBuilder()
                        .shape(GradientDrawable.RECTANGLE)
                        .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1))
                        .solidColor(ThingTheme.B3().n9).build()
                    mButtonUpgrade.text = context.getString(R.string.ota_upgrade)
                    mButtonUpgrade.isEnabled = true
                    mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
                    showWarningOrError(context, data.warningRemind, true)
                }
            }

            // When this check is true the beacon tip shows, the normal tip is hidden with
            // INVISIBLE, and the button is greyed and disabled whatever the branches above set.
            if(isShowBeaconNotUpgrade(data.devId)){
                mBeaconContainerWarning.visibility = View.VISIBLE
                mContainerWarning.visibility = View.INVISIBLE
                mButtonUpgrade.background = DrawableBuilder()
                    .shape(GradientDrawable.RECTANGLE)
                    .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1))
                    .solidColor(ThingTheme.B3().n9).build()
                mButtonUpgrade.text = context.getString(R.string.ota_upgrade)
                mButtonUpgrade.isEnabled = false
                mButtonUpgrade.setTextColor(ThingTheme.B3().n6)
            }else{
                mBeaconContainerWarning.visibility = View.GONE
            }

            // Listeners are set again on every bind so they capture the bean now shown, not the
            // one from the row's earlier use.
            view.setOnClickListener {
                itemClick?.invoke(data.devId)
            }
            mCbIsSelect.setOnClickListener{

                L.i("test-test","checkbox click")
                // The bean is changed in place. Example: selectCount 2 and a tap on an unselected
                // row gives state 2, count 3 and selectClick(3). A bean in state 0 keeps its state
                // and the count, but its style is still redrawn and the count reported again.
                if (data.isSelect == UN_SELECT) {
                    data.isSelect = IS_SELECT
                    selectCount++
                } else if (data.isSelect == IS_SELECT) {
                    data.isSelect = UN_SELECT
                    selectCount--
                }
                setCheckBoxStyle(data.isSelect)
                selectClick?.invoke(selectCount)
            }
            // 设置按钮点击事件
            mButtonUpgrade.setOnClickListener {
                upgradeClick?.invoke(data)
            }
        }

        /**
         * Sets image and tint for each of the three states; any other value leaves the previous
         * image unchanged.
         */
        private fun setCheckBoxStyle(selectMode: Int) {
            when (selectMode) {
                UNABLE_SELECT -> {
                    mCbIsSelect.setImageResource(R.drawable.ota_select_enabled_false)
                    mCbIsSelect.setColorFilter(
                        ContextCompat.getColor(view.context, R.color.thing_theme_color_b1_n6)
                    )
                }
                UN_SELECT -> {
                    mCbIsSelect.setImageResource(R.drawable.ota_unselect_img)
                    mCbIsSelect.setColorFilter(
                        ContextCompat.getColor(view.context, R.color.thing_theme_color_b1_n3)
                    )
                }
                IS_SELECT -> {
                    mCbIsSelect.setImageResource(R.drawable.ota_is_selected_img)
                    mCbIsSelect.setColorFilter(
                        ContextCompat.getColor(view.context, R.color.thing_theme_color_m1)
                    )
                }
            }
        }

        /**
         * True only for a known beacon device whose parentDevId is null, whose parent cannot be
         * found, or whose parent is offline. Unknown and non-beacon devices give false.
         */
        private fun isShowBeaconNotUpgrade(devId : String): Boolean{
            val deviceBean = DeviceUtils.getDeviceBean(devId)
            if (deviceBean != null) {
                if (deviceBean.isBeacon){
                    val parentDevId = deviceBean.parentDevId ?: return true
                    val parentDeviceBean = DeviceUtils.getDeviceBean(parentDevId)
                    return parentDeviceBean == null || !parentDeviceBean.isOnline
                }
            }
            return false
        }

        private fun showWarningOrError(
            context: Context,
            tip: String,
            isWarning: Boolean
        ) {
            // An empty tip hides the card, but it is still styled below so it is ready if a later
            // bind shows it.
            mContainerWarning.visibility = if (TextUtils.isEmpty(tip)) View.GONE else View.VISIBLE
            mContainerWarning.background = if (isWarning) ContextCompat.getDrawable(
                context,
                R.drawable.ota_bg_warning_card
            ) else ContextCompat.getDrawable(context, R.drawable.ota_bg_error_card)
            mTvWarning.text = tip
            mTvWarning.setTextColor(
                if (isWarning) ContextCompat.getColor(
                    context,
                    R.color.thing_theme_color_b3_n6
                ) else ContextCompat.getColor(context, R.color.thing_theme_color_m2)
            )
            mWarningIcon.setImageDrawable(
                if (isWarning) ContextCompat.getDrawable(
                    context,
                    R.drawable.ota_ic_warning
                ) else ContextCompat.getDrawable(context, R.drawable.ota_icon_error_tip)
            )
        }

        /**
         * Shows either the checkbox or the upgrade button, never both, and anchors the name
         * START_OF whichever one is visible.
         */
        private fun showSelectMode() {
            mCbIsSelect.visibility = if (isSelectMode) View.VISIBLE else View.GONE
            mButtonUpgrade.visibility = if (isSelectMode) View.GONE else View.VISIBLE
            if (isSelectMode) {
                mRlUpgradeLoading.visibility = View.GONE
                mIvUpgradeLoading.clearAnimation()
            }
            (mTvDevName.layoutParams as RelativeLayout.LayoutParams).let {
                // addRule replaces the earlier START_OF anchor instead of adding to it; assigning
                // layoutParams back then makes the view lay out again.
                it.addRule(
                    RelativeLayout.START_OF,
                    if (isSelectMode) mCbIsSelect.id else mButtonUpgrade.id
                )
                mTvDevName.layoutParams = it
            }
        }
    }

    /**
     * Header row showing only the gateway name; it has no click handling.
     */
    inner class GwNameViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val mGwName = view.findViewById<TextView>(R.id.gateway_name)

        fun bind(gwNameUIBean: GwNameUIBean) {
            Log.i("test-test","bind")
            mGwName.text = gwNameUIBean.gwName
        }
    }

    fun setOnItemClick(click: (String) -> Unit) {
        this.itemClick = click
    }

    fun setSelectClick(click: (Int) -> Unit) {
        this.selectClick = click
    }

    /**
     * Only stores the flag; rows already on screen keep their old mode until they are bound again.
     */
    fun setOptional(selectMode: Boolean) {
        this.isSelectMode = selectMode
    }


    /**
     * Sets each selectable device bean in the display list to state 2 or 1 and leaves state-0
     * beans alone. The returned list holds the same item objects, for the caller to submit.
     */
    fun setSelectAll(selectAll: Boolean): List<DevUIItem> {
        val modifiedDevList = allDevDisplayUIList.map { item ->
            if (item is DevUIItem.UpgradeDevItem && item.data.isSelect != UNABLE_SELECT) {
                item.data.isSelect = if (selectAll) IS_SELECT else UN_SELECT
            }
            item
        }

        // 计算 selectCount
        selectCount = if (selectAll) {
            allDevList.count { it.isSelect != UNABLE_SELECT }
        } else {
            0
        }

        selectClick?.invoke(selectCount)
        return modifiedDevList
    }

    fun setAllDevList(list: List<UpgradeDevUIBean>) {
        // The caller must pass a real ArrayList; any other List implementation makes this cast
        // throw ClassCastException.
        this.allDevList = list as ArrayList<UpgradeDevUIBean>
    }

    fun setAllDevDisplayUIList(list: List<DevUIItem>){
        // Same ArrayList requirement as setAllDevList.
        this.allDevDisplayUIList = list as ArrayList<DevUIItem>
    }

    fun getSelectedItems(): List<String> {
        // devIds of beans in state 2, in list order; empty if nothing is selected or no list was
        // set.
        return this.allDevList.filter { it.isSelect == IS_SELECT }.map{ it.devId }
    }
}
