/*
 * Shows one RecyclerView list that mixes device rows with two kinds of header rows: a success
 * header kept at index 0 once a device succeeds, and a normal header that counts devices still
 * pending. The host drives it through addData, changeItemToState, startItemProgress, successItem
 * and scanStateChanged. These change mDataList and the beans inside it in place, then notify the
 * affected positions. Binding reads each bean's deviceState to pick the message text, its colour
 * and the state view's mode. Every user action or timeout in a row goes to the registered
 * OnDeviceItemListener with that row's bean, and since all methods notify RecyclerView, calls
 * belong on the main thread.
 */
package com.calverex.smart.activator.search.result.ui.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.databinding.ActivatorItemDeviceBinding
import com.calverex.smart.activator.search.result.databinding.ActivatorItemDeviceNormalTitleBinding
import com.calverex.smart.activator.search.result.databinding.ActivatorItemDeviceSuccessTitleBinding
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.ui.view.ThingDeviceStateView
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.ui.kit.ActivatorExtraFeatureManager
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.thingpackconfig.PackConfig

class SearchDeviceListAdapter(
    private val fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken once from the fragment at construction, so the fragment must already be attached;
     * requireContext throws otherwise.
     */
    var mContext: Context = fragment.requireContext()

    /**
     * Computed on first access and cached for the adapter's life, so later changes to the pack
     * config or the feature flags are not seen by rows bound afterwards.
     */
    private val isShowEditBtnValue:Boolean by lazy { isShowEdit() }

    private val isShowEditBtn: Boolean
        get() = isShowEditBtnValue

    private val handler: Handler = Handler(Looper.getMainLooper())
    var mDataList: MutableList<ThingDisplayActiveBean> = arrayListOf()
    private var mDeviceItemListener: OnDeviceItemListener? = null
    private var isShowAllActive: Boolean = false
    private var isShowNormalTitle: Boolean = false
    private var isScannning: Boolean = false

    /**
     * Edit is allowed only when the pack config switch is on (it defaults to the bundled boolean
     * resource of the same name) and device-name editing or sub-relation editing is enabled.
     */
    private fun isShowEdit(): Boolean {
        val ngSupport =  PackConfig.getBoolean(
            "is_pair_device_edit_enable",
            mContext.getResources().getBoolean(R.bool.is_pair_device_edit_enable)
        )
        return ngSupport && (ActivatorExtraFeatureManager.enableDeviceNameEdit || ActivatorExtraFeatureManager.supportSubRelationEdit)
    }

    /**
     * Only stores the flag; nothing is notified here, so the add-all button changes only when the
     * normal header is next rebound.
     */
    fun isShowAllActiveBtn(isShown: Boolean) {
        this.isShowAllActive = isShown
    }

    /**
     * 添加数据
     *
     * @param data 待添加的数据
     */
    fun addData(data: ThingDisplayActiveBean) {
        // Duplicates are detected by uniqueId alone, so a second bean with the same id is dropped
        // even if its other fields differ.
        if (mDataList.any { TextUtils.equals(it.uniqueId, data.uniqueId) }){
            d("same device add in list , ${data.deviceName}")
            return
        }

        // The normal header is inserted once, just before the first non-failed device. Example:
        // adding a failed device F to an empty list gives [F]; adding a pending device P next
        // gives [F, header, P]; later devices are appended after P.
        if (!isShowNormalTitle && data.deviceState != ThingDeviceStateEnum.DEVICE_FAIL_STATE) {
            isShowNormalTitle = true
            mDataList.add(ThingDisplayActiveBean(ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE))
            notifyItemInserted(mDataList.size - 1)
        }

        mDataList.add(data)
        notifyItemInserted(mDataList.size - 1)

        // Rebinds the first normal header so its pending count includes the new row.
        refreshTitle(ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE)
    }

    /**
     * Callbacks for row and header actions, each given the bean bound to that row. addAllClick
     * comes from the header's add-all button and goProductMoreUse from a row's product-use text.
     * itemTimeOut comes from the state view's timeout, and activeClick, retryClick, cancelClick,
     * onEditInfoClick and failureClick come from the state view's buttons.
     */
    interface OnDeviceItemListener {
        /**
         * 添加全部
         */
        fun addAllClick()

        /**
         * 手动输入
         */
        fun manualInputClick(itemBean: ThingDisplayActiveBean)

        /**
         * 添加设备
         */
        fun activeClick(itemBean: ThingDisplayActiveBean)

        /**
         * 重试
         */
        fun retryClick(itemBean: ThingDisplayActiveBean)

        /**
         * 添加失败
         */
        fun failureClick(itemBean: ThingDisplayActiveBean)

        /**
         * item 取消添加
         */
        fun cancelClick(itemBean: ThingDisplayActiveBean)

        /**
         * 编辑item
         */
        fun onEditInfoClick(itemBean: ThingDisplayActiveBean)

        /**
         * item超时
         */
        fun itemTimeOut(itemBean: ThingDisplayActiveBean)

        /**
         * 跳转产品示例
         */
        fun goProductMoreUse(successMoreInfoBean: SuccessDeviceMoreInfoBean)
    }

    fun setOnDeviceItemListener(listener: OnDeviceItemListener) {
        mDeviceItemListener = listener
    }


    /**
     * Any view type other than the two header types gets a device row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE.itemType) {
            val binding = ActivatorItemDeviceNormalTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            holder = NormalTitleItemViewHolder(binding)
        } else if (viewType == ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE.itemType){
            val binding = ActivatorItemDeviceSuccessTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            holder = SuccessTitleItemViewHolder(binding)
        } else {
            val binding = ActivatorItemDeviceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            holder = DeviceItemViewHolder(binding)
        }

        return holder
    }

    /**
     * The holder casts rely on onCreateViewHolder having built the matching holder class for the
     * same view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = mDataList[position]

        when(getItemViewType(position)){
            ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE.itemType-> {
                onBindNormalTitleView(holder as NormalTitleItemViewHolder)
            }
            ThingDisplayActiveBean.DeviceItemType.NORMAL_ITEM_TYPE.itemType-> {
                onBindNormalStatus(holder as DeviceItemViewHolder, itemData)
            }
            ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE.itemType-> {
                onBindSuccessTitleView(holder as SuccessTitleItemViewHolder)
            }
        }
    }

    private fun onBindSuccessTitleView(holder: SuccessTitleItemViewHolder) {
        holder.tvTitle.text = String.format(getString(R.string.thing_activator_pairing_device_success_title),
            getSuccessDeviceItem())
    }

    private fun onBindNormalTitleView(holder: NormalTitleItemViewHolder){
        // Pending count: device rows (title rows aside) neither successful nor failed. For
        // example, with 5 device rows, 2 successful and 1 failed, the title shows 3.
        val normalList = mDataList.filter {
            it.deviceItemType != ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE &&
            it.deviceItemType != ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE &&
            !(it.isActiveSuccess || it.deviceState == ThingDeviceStateEnum.DEVICE_FAIL_STATE)
        }

        holder.tvTitle.text = String.format(getString(R.string.thing_activator_pairing_search_device_title),
            normalList.size)

        // The add-all button follows isShowAllActive, which is read fresh on each bind.
        if (isShowAllActive){
            holder.tvAddAll.visibility = View.VISIBLE
        } else {
            holder.tvAddAll.visibility = View.GONE
        }

        // The loading animation is started on every bind while scanning; when scanning stops the
        // view is only hidden.
        holder.loadingView.visibility = if (isScannning) {
            holder.loadingView.playAnimation()
            View.VISIBLE
        } else {
            View.GONE
        }

        // The whole header collapses once every device row has succeeded and scanning has stopped.
        // Example: 3 device rows all with isActiveSuccess and isScannning false gives 3 == 3, so
        // GONE. With no device rows at all, 0 == 0 also hides it while not scanning. A failed row
        // keeps it visible.
        holder.mRootView.visibility = if (mDataList.filter { it.isActiveSuccess }.size == getAllDataSize() &&
            !isScannning){
            View.GONE
        } else {
            View.VISIBLE
        }

        // The click listener is reset on each bind, so it always calls whichever listener is
        // registered at that time.
        holder.tvAddAll.setOnClickListener {
            mDeviceItemListener?.addAllClick()
        }
    }

    /**
     * Counts every entry with isActiveSuccess, without filtering out header rows.
     */
    private fun getSuccessDeviceItem(): Int {
        return mDataList.filter { it.isActiveSuccess }.size
    }

    /**
     * Number of device rows, ignoring both header types; for example, [success header, A, normal
     * header, B] gives 2.
     */
    fun getAllDataSize(): Int {
        return mDataList.filter {
            it.deviceItemType != ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE &&
            it.deviceItemType != ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE
        }.size
    }

    private fun onBindNormalStatus(holder: DeviceItemViewHolder, itemData: ThingDisplayActiveBean) {
        // A null or empty icon URL shows the bundled Bluetooth icon; otherwise Glide loads the URL
        // with mContext.
        if (TextUtils.isEmpty(itemData.deviceIcon)) {
            holder.ivIcon.setImageResource(R.drawable.activator_bluetooth_device_icon)
        } else {
            Glide.with(mContext)
                .load(itemData.deviceIcon)
                .into(holder.ivIcon)
        }

        // TextUtils.isEmpty treats null and "" alike, so either falls back to the generic
        // new-device label.
        if (TextUtils.isEmpty(itemData.deviceName)) {
            holder.tvDeviceName.text = getString(R.string.config_new_device)
        } else {
            holder.tvDeviceName.text = itemData.deviceName
        }

        if (TextUtils.isEmpty(itemData.deviceRoomName)) {
            holder.tvRoomName.visibility = View.GONE
        } else {
            holder.tvRoomName.text = itemData.deviceRoomName
            holder.tvRoomName.visibility = View.VISIBLE
        }

        // 设备状态 view
        holder.deviceStateView.bindLifecycleOwner(fragment.viewLifecycleOwner)
        // The state view has just been tied to the fragment's view lifecycle, which requires the
        // fragment's view to exist at bind time. The cached edit flag is passed on each bind.
        holder.deviceStateView.setIsShowSuccessEditBtn(isShowEditBtn)

        // updateDeviceState runs only when the state view's current state differs from the bean's,
        // so a rebind with an unchanged state leaves the state view as it is. For example,
        // notifyItemChanged on a PROCESSING row after a name edit does not call updateDeviceState
        // again.
        if (holder.deviceStateView.currentDeviceStatue() != itemData.deviceState) {

            logi(
                "currentState = " + holder.deviceStateView.currentDeviceStatue()
                        + " , newState = " + itemData.deviceState
            )
            holder.deviceStateView.updateDeviceState(itemData)
        }

        // 添加成功视图
        if (itemData.deviceState == ThingDeviceStateEnum.DEVICE_COMPLETE_STATE) {
            holder.successView.visibility = View.VISIBLE
        } else {
            holder.successView.visibility = View.GONE
        }

        // Shown only when the bean has more-info with non-empty guide entrance text; the click
        // hands that same more-info bean to the listener.
        if (itemData.successDeviceMoreInfoBean != null && !itemData.successDeviceMoreInfoBean?.assistGuide?.guideEntranceText.isNullOrEmpty()) {
            holder.tvProductUse.visibility = View.VISIBLE
            holder.tvProductUse.setOnClickListener {
                mDeviceItemListener?.goProductMoreUse(itemData.successDeviceMoreInfoBean!!)
            }
            holder.tvProductUse.text = itemData.successDeviceMoreInfoBean?.assistGuide?.guideEntranceText
        } else{
            holder.tvProductUse.visibility = View.GONE
        }

        // 添加状态文案
        when(itemData.deviceState) {
            ThingDeviceStateEnum.DEVICE_ADD_STATE -> {
                holder.tvMessage.text =
                    getString(R.string.thing_activator_pairing_device_will_add)
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_b3_n3
                    )
                )
            }
            ThingDeviceStateEnum.DEVICE_PROCESS_STATE -> {
                holder.tvMessage.text =
                    getString(R.string.thing_activator_pairing_device_pending)
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_b3_n3
                    )
                )
            }
            ThingDeviceStateEnum.DEVICE_PROCESSING_STATE -> {
                // BLE-wired devices get their own adding text, unless they are being added over
                // BLE plus Wi-Fi.
                if (itemData.scanDeviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.BLE_WIRED) && !itemData.isBleWiredDeviceUseBleWifi) {
                    holder.tvMessage.text =
                        getString(R.string.activator_ble_wired_device_adding)
                } else {
                    holder.tvMessage.text =
                        getString(R.string.thing_activator_pairing_device_adding)
                }
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_b3_n3
                    )
                )
            }
            ThingDeviceStateEnum.DEVICE_COMPLETE_STATE -> {
                holder.tvMessage.text =
                    getString(R.string.thing_activator_pairing_device_added)
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_b3_n3
                    )
                )
            }
            ThingDeviceStateEnum.DEVICE_RETRY_STATE -> {
                // Retry shows errorMsg as is, with no fallback, in the m2 colour that failure also
                // uses.
                holder.tvMessage.text = itemData.errorMsg
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_m2
                    )
                )
            }
            ThingDeviceStateEnum.DEVICE_FAIL_STATE -> {
                // Failure falls back to the timeout text when errorMsg is null or empty.
                holder.tvMessage.text = if (TextUtils.isEmpty(itemData.errorMsg))
                    getString(R.string.thing_activator_add_device_timeout) else itemData.errorMsg
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_m2
                    )
                )
            }
            ThingDeviceStateEnum.DEVICE_FETCH_WIFI_STATE ->{
                holder.tvMessage.text =
                    getString(R.string.activator_query_wifi_tip)
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_b3_n3
                    )
                )
            }
            ThingDeviceStateEnum.DEVICE_WIFI_RETRY_STATE ->{
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_b3_n3
                    )
                )
                holder.tvMessage.text  =
                    getString(R.string.reinput_wifi_info)
            }
            else -> {
                // Any state not listed above is shown like DEVICE_ADD_STATE.
                holder.tvMessage.text =
                    getString(R.string.thing_activator_pairing_device_will_add)
                holder.tvMessage.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.thing_theme_color_b3_n3
                    )
                )
            }
        }

        // Both listeners are set on every bind and capture this itemData, so a recycled state view
        // reports events for the bean it currently shows.
        holder.deviceStateView.setOnDeviceStateClickListener(object :
            ThingDeviceStateView.DeviceStateClickListener {
            override fun onAddDeviceClick() {
                mDeviceItemListener?.activeClick(itemData)
            }

            override fun onRetryClick() {
                mDeviceItemListener?.retryClick(itemData)
            }

            override fun onCancelClick() {
                mDeviceItemListener?.cancelClick(itemData)
            }

            override fun onEditInfoClick() {
                mDeviceItemListener?.onEditInfoClick(itemData)
            }

            override fun onFailClick() {
                mDeviceItemListener?.failureClick(itemData)
            }
        })

        holder.deviceStateView
            .setOnDeviceTimeOutListener(object : ThingDeviceStateView.DeviceTimeOutListener {
                override fun onTimeOut() {
                    mDeviceItemListener?.itemTimeOut(itemData)
                }
            })
    }

    /**
     * 批量更改状态
     *
     * @param list 待更改的设备列表
     * @param state 更改后的状态
     */
    fun changeItemToState(list: List<ThingDisplayActiveBean>, state: ThingDeviceStateEnum) {
        if (list.isEmpty()){return}
        // intersect keeps mDataList's order and matches by ThingDisplayActiveBean's equals, not by
        // uniqueId as addData does. The state is then written onto the adapter's own instances.
        mDataList.intersect(list).forEach {
            i("adapter ----- " + it.deviceName + "," + it.uniqueId + "," + state + "," + it.deviceState)

            // Rows already in the target state are neither changed nor notified.
            if (it.deviceState != state){
                it.deviceState = state

                logi("changeItemToState --- : handler ---")
                notifyItemChanged(mDataList.indexOf(it))
            }


        }

        // Failed rows leave the pending count, so the normal header is rebound, and then the whole
        // list is refreshed.
        if (state == ThingDeviceStateEnum.DEVICE_FAIL_STATE){
            refreshTitle(ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE)
            notifyDataSetChanged()
        }
    }


    fun itemInfoChanged(bean: ThingDisplayActiveBean){
        // Finds the row with indexOf, that is by equals, and rebinds it so fields changed in place
        // on the bean are shown.
        notifyItemChanged(mDataList.indexOf(bean))
    }

    fun successItemDirect(list: List<ThingDisplayActiveBean>) {
        // Puts a new success header at index 0 and appends the given beans at the end; for
        // example, an empty list becomes [success header, A, B].
        mDataList.add(0, ThingDisplayActiveBean(ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE))
        notifyItemInserted(0)

        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Moves a device into the success section, newest first. Example: from [normal header, A, B],
     * successItem(B) removes B at 2, adds a success header at 0 and puts B at 1, giving [success
     * header, B, normal header, A]. A later successItem(A) gives [success header, A, B, normal
     * header].
     */
    fun successItem(bean: ThingDisplayActiveBean){
        val position = getPositionInList(bean)
        // An already successful bean found after index 0 is left where it is.
        if (position > 0 && bean.isActiveSuccess){
            i(bean.deviceName + " is successed!")
            return
        }
        // The state is set on the passed bean, and that instance is the one inserted below. It may
        // be a different object from the list entry that matched by uniqueId.
        bean.deviceState = ThingDeviceStateEnum.DEVICE_COMPLETE_STATE

        logi("successItem ---- ," + position)
        if (position >= 0){
            mDataList.removeAt(position)
            notifyItemRemoved(position)
        }

        // The insertion at index 0 is reported with a full refresh.
        if (mDataList.isNotEmpty() && mDataList[0].deviceItemType != ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE){
            mDataList.add(0, ThingDisplayActiveBean(ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE))
            notifyDataSetChanged()
        }

        if (mDataList.isNotEmpty()){
            mDataList.add(1, bean)
            notifyItemInserted(1)
        }

        // Both headers are rebound, since the pending count drops and the success count rises.
        refreshTitle(ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE)
        refreshTitle(ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE)
    }

    /**
     * Only the first row of the given type is notified; the return inside forEachIndexed exits
     * refreshTitle because the lambda is inline.
     */
    private fun refreshTitle(itemType: ThingDisplayActiveBean.DeviceItemType){
        mDataList.forEachIndexed { index, bean ->
            if (bean.deviceItemType == itemType){
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Swaps in the new bean at the uniqueId match without notifying, so the row keeps its old
     * content until it is rebound, for example by itemInfoChanged. Beans not in the list are
     * ignored.
     */
    fun updateDeviceInfo(bean: ThingDisplayActiveBean) {
        d("updateDeviceInfo ----- , $bean")
        val position = getPositionInList(bean)
        if (position == -1) {
            return
        }

        mDataList[position] = bean
    }

    /**
     * Returns the first index whose uniqueId equals the bean's, or -1; TextUtils.equals treats two
     * nulls as equal.
     */
    private fun getPositionInList(bean: ThingDisplayActiveBean): Int{
        mDataList.forEachIndexed { index, displayActiveBean ->
            if (TextUtils.equals(bean.uniqueId, displayActiveBean.uniqueId)){
                return index
            }
        }

        return -1
    }

    /**
     * 开始进入进度条状态
     *
     * @param list 待更改的设备列表
     */
    fun startItemProgress(list: List<ThingDisplayActiveBean>, timeOut: Int) {
        // Unlike changeItemToState, every matched row is set to processing and notified even if it
        // is already processing, and timeOut is stored on the bean.
        mDataList.intersect(list).forEach {
            it.deviceState = ThingDeviceStateEnum.DEVICE_PROCESSING_STATE
            it.timeOut = timeOut
            notifyItemChanged(mDataList.indexOf(it))
        }
    }

    /**
     * Only the normal header depends on the scan flag, so only it is rebound.
     */
    fun scanStateChanged(isScaning: Boolean) {
        this.isScannning = isScaning
        refreshTitle(ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE)
    }

    override fun getItemCount(): Int = mDataList.size

    override fun getItemViewType(position: Int): Int {
        // The view type is the bean's own item type, which is how headers and devices share
        // mDataList.
        return mDataList[position].deviceItemType.itemType
    }

    /**
     * Holds the header views that onBindNormalTitleView sets, including mRootView, which that
     * method hides when nothing is pending.
     */
    class NormalTitleItemViewHolder(binding: ActivatorItemDeviceNormalTitleBinding): RecyclerView.ViewHolder(binding.root){
        val tvTitle = binding.tvContent
        val loadingView = binding.loadingView
        val tvAddAll = binding.tvAddAll
        val mRootView = binding.mRootView
    }

    class SuccessTitleItemViewHolder(binding: ActivatorItemDeviceSuccessTitleBinding): RecyclerView.ViewHolder(binding.root){
        val tvTitle = binding.tvContent
    }

    class DeviceItemViewHolder(binding: ActivatorItemDeviceBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvDeviceName = binding.tvName
        val tvMessage = binding.tvMessage
        val tvRoomName = binding.tvRoomName
        val deviceStateView = binding.deviceStateView
        val ivIcon = binding.ivIcon
        val successView = binding.successView
        val tvProductUse = binding.tvProductUse
        val rootView = binding.root
    }
}
