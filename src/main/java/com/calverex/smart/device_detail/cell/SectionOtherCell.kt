/*
 * Draws the "Other" section header on the device detail page and shows it in every case.
 * onCreateView inflates the header layout; onBindView paints the theme's b1 background colour and
 * fills the subheading text from a string resource. onCreate stores the activity-scoped
 * DeviceDetailViewModel and the context; the binding itself reads only the view's own context.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemHeaderBinding
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.theme.ThingTheme

/**
 * 设备详情，"其他"分组标题Cell
 */
@ArcherCell(name = "section_other", type = CellType.HEADER)
class SectionOtherCell : IArcherCell {
    
    /**
     * Assigned in onCreate from the activity's ViewModelProvider; reading it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemHeaderBinding
    /**
     * Holds the context passed to onCreate; stays null until then.
     */
    var mContext : Context? = null
    val TAG = "SectionOtherCell"

    /**
     * 当有新的页面(Activity 或者 Fragment)返回时，执行此回调，
     * 这个可以用来执行一些来自于其他页面的传递结果的执行分发工作
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * 创建View
     *
     * @param parent 父布局
     */
    override fun onCreateView(parent: ViewGroup): View {
        // Inflated without attaching, leaving the caller to add it to parent.
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_header, parent, false)
        return itemView
    }

    /**
     * Cell和页面正式绑定，主要处理页面初始化
     *
     * @param view View Cell根View
     */
    override fun onBindView(view: View): IThingBaseData?  {
        val context: Context = view.context

        // The colour is applied to the root view before binding, so it covers the whole header
        // row.
        view.setBackgroundColor(ThingTheme.b1)

        // Rebound on each call so the binding matches the view currently being bound.
        dataBinding = DetailItemHeaderBinding.bind(view)

        // Uses the view's context, so the text does not depend on onCreate having stored mContext.
        dataBinding.tvSubheading.text = context.getResources().getString(R.string.thing_device_detail_section_other)

        return null
    }

    /**
     * 执行onCreate操作
     */
    override fun onCreate(context: Context) {
        // Throws ClassCastException when the context is not an AppCompatActivity.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        mContext = context
        L.e(TAG, "onCreate$viewModel")
    }

    /**
     * onDestroy时被触发，一般做些资源回收工作
     */
    override fun onDestroy() {

    }

    /**
     * onPause时被触发
     */
    override fun onPause() {

    }

    /**
     * onResume时被触发
     */
    override fun onResume() {

    }

    /**
     * onStop时被触发
     */
    override fun onStop() {

    }

    /**
     * 状态恢复
     *
     * @param savedInstanceState Bundle
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    /**
     * 保存状态
     *
     * @param outState Bundle
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * 当有权限请求返回,分发权限回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求的结果
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

    }

    /**
     * 控制Cell是否显示,默认为显示，可以通过Override此方法改变显示
     */
    override suspend fun show(): Boolean {
        // Unconditional, so this header appears even when every cell under it is hidden.
        return true
    }
}
