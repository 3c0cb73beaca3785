/*
 * Bottom-anchored dialog that lists devices awaiting a batch firmware upgrade, with upgrade-all,
 * upgrade-one and close actions routed to the constructor callbacks. Construction inflates the
 * layout and wires the buttons. initData must then be called with the beans; it fills count and
 * devIdList, labels the upgrade-all button and installs a BatchOtaInfoListAdapter. A posted task
 * then measures the list row by row, and the content view is capped at 80% of the screen height.
 */
package com.calverex.smart.ota.ui.kit.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean

/**
 * dialogContext must be an Activity, because init casts it to set the owner activity and the cast
 * throws otherwise.
 */
class OTADialog @JvmOverloads constructor(
    dialogContext: Context,
    themeResId: Int = R.style.BottomSheetDialog,
    val allUpgradeClick: ((Int, List<String>) -> Unit)? = null,
    val onlyUpgradeOneClick: (() -> Unit)? = null,
    val closeClick: (() -> Unit)? = null,
    val isFromDetail: Boolean = false
) : Dialog(dialogContext, themeResId) {

    /**
     * Filled only by initData and passed to allUpgradeClick as this same list object, so a later
     * initData clears and refills what the callback received.
     */
    private var devIdList: MutableList<String> = mutableListOf()
    lateinit var view: View
    var count: Int = 0
    private var mBottomOnlyOtaOneButton: Button? = null
    private var mBottomOtaAllButton: Button? = null
    private var mCloseButton: ImageView? = null
    private var recyclerView: RecyclerView? = null

    init {
        setOwnerActivity(dialogContext as Activity)
        init()
    }

    private fun init() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setShowGravity(Gravity.BOTTOM)
        // Gravity is set before the content so the window opens at the bottom; the overridden
        // setContentView also makes the window full width and wrap height.
        val bottomView = LayoutInflater.from(context).inflate(R.layout.ota_batch_bottom_sheet_layout, null)
        setContentView(bottomView)
        view = bottomView
        initView()
    }

    private fun initView() {
        mBottomOtaAllButton = view.findViewById(R.id.sigle_dev_all_ota)
        mBottomOnlyOtaOneButton = view.findViewById(R.id.only_ota_one)
        mCloseButton = view.findViewById(R.id.bt_close)
        recyclerView = view.findViewById(R.id.batch_ota_dev_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // When opened from the detail screen, only upgrade-all and close remain.
        if (isFromDetail){
            mBottomOnlyOtaOneButton?.visibility = View.GONE
        } else {
            mBottomOnlyOtaOneButton?.visibility = View.VISIBLE
        }
        mBottomOtaAllButton?.setOnClickListener{
            allUpgradeClick?.invoke(count, devIdList)
        }
        mBottomOnlyOtaOneButton?.setOnClickListener{
            onlyUpgradeOneClick?.invoke()
        }
        mCloseButton?.setOnClickListener{
            closeClick?.invoke()
        }
    }

    fun initData(dataList: List<BatchOtaListUIBean>){
        // Both totals are reset first, so calling initData again replaces the old data instead of
        // adding to it. count sums device names, while the ids come from each bean's devIdList.
        count = 0
        devIdList.clear()
        for (i in dataList){
            count += i.devNameList.size
            devIdList.addAll(i.devIdList)
        }
        mBottomOtaAllButton?.text =  context.getString(R.string.ota_batch_upgrade_alert_all_update) + "(${count})"
        recyclerView?.adapter = BatchOtaInfoListAdapter(dataList)
        measureAndSetRecyclerViewHeight()
    }

    private fun measureAndSetRecyclerViewHeight() {
        // Posted so the RecyclerView has been laid out and has a real width. Each position gets a
        // fresh holder, measured at that exact width with an unbounded height, and the heights are
        // summed; for example, a 60px header and two 100px rows give 260px, so every row shows at
        // full height.
        recyclerView?.post {
            val adapter = recyclerView?.adapter ?: return@post
            var totalHeight = 0
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(recyclerView!!.width, View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            for (i in 0 until adapter.itemCount) {
                // 创建 ViewHolder 并绑定数据
                val holder = adapter.createViewHolder(recyclerView!!, adapter.getItemViewType(i))
                adapter.onBindViewHolder(holder, i)

                // 测量 Item 的高度
                holder.itemView.measure(widthMeasureSpec, heightMeasureSpec)
                totalHeight += holder.itemView.measuredHeight
            }

            // 设置 RecyclerView 的高度为动态计算的总高度
            val layoutParams = recyclerView?.layoutParams
            layoutParams?.height = totalHeight
            recyclerView?.layoutParams = layoutParams
            LimitDialogHeight()
        }
    }

    private fun setAttributes() {
        val window = window ?: return
        val attributes = window.attributes ?: WindowManager.LayoutParams()
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        setAttributes()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setAttributes()
    }

    protected fun setShowGravity(gravity: Int) {
        val attributes = window!!.attributes
        attributes.gravity = gravity
        window!!.attributes = attributes
    }

    /**
     * Caps the content view at 80% of the screen height, for example 1600px on a 2000px screen.
     * The posted block resets the height to WRAP_CONTENT, then compares the view's current height
     * against the cap. The cast requires the content view's parent to use
     * FrameLayout.LayoutParams.
     */
    fun LimitDialogHeight(){
        val screenHeight = context.resources.displayMetrics.heightPixels
        val maxDialogHeight = (screenHeight * 0.8).toInt()
        view.post{
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = layoutParams
            val measuredHeight = view.height
            if (measuredHeight > maxDialogHeight) {
                layoutParams.height = maxDialogHeight
                view.layoutParams = layoutParams
            }
        }
    }
}
