/*
 * Shows the "scene and automation" entry on the device detail page and opens the device's
 * manual-and-smart page when tapped. onCreate must run first: it gets the DeviceDetailViewModel
 * shared across the activity and reads the is_scene_support boolean resource into isSceneSupport.
 * show() uses that flag together with the view model's device bean or group bean to decide whether
 * the cell appears. onBindView then sets the title and a click handler that records a statistics
 * event and a log entry before routing with the view model's device id.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.PanelLogRecorder
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

/**
 * 设备详情，场景与自动化Cell
 */
@ArcherCell(name = "scene_and_automation", type = CellType.DEFAULT)
class SceneAutomationArcherCell : IArcherCell {

    /**
     * Set only in onCreate; show() and the click handler read it, so calling either before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    val TAG = "DeviceInfoArcherCell"

    /**
     * Stays false until onCreate reads the resource, so without that flag show() can never return
     * true.
     */
    var isSceneSupport = false
    var context: Context? = null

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
     * @param parent 父布局
     */
    override fun onCreateView(parent: ViewGroup): View {
        // attachToRoot is false, so the cell hands back an unattached view and the caller adds it
        // to parent.
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_device_info, parent, false)

        return itemView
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
     * 控制Cell是否显示,默认为显示，可以通过Override此方法改变显示
     */
    override suspend fun show(): Boolean {
        val deviceBean = viewModel.deviceBean
        val groupBean = viewModel.mGroupBean

        // 设备是否支持
        if (deviceBean != null){
            // 共享设备不支持
            if (deviceBean.isShare){
                return false
            }
            // matter 三方主控设备不支持
            if (deviceBean.isThirdPartMatter){
                return false
            }

            // 该设备不是蓝牙/433/sigMesh/zigbee/红外的wifi设备，而且还得支持场景
            if (isSceneSupport && !deviceBean.isBlueMeshWifi && !deviceBean.isSigMeshWifi && !deviceBean.is433Wifi
                    && !deviceBean.isZigBeeWifi && !deviceBean.isInfraredWifi) {
                return true
            }
        }

        // 是否支持群组
        if(groupBean != null){
            // 共享群组不支持
            if (groupBean.isShare()){
                return false
            }
            if (isSceneSupport) {
                return true
            }
        }
        // Neither bean qualified, or both are null.
        return false
    }

    /**
     * Cell和页面正式绑定，主要处理页面初始化
     *
     * @param view View Cell根View
     */
    override fun onBindView(view: View) : IThingBaseData?  {
        val context: Context = view.context

        // Rebinding on each onBindView call keeps the field pointing at the view currently shown.
        dataBinding = DetailItemDeviceInfoBinding.bind(view)

        dataBinding.menuListTitle.text = context.getResources().getString(R.string.thing_scene_and_automation)

        // The listener is on the whole row, so a tap anywhere in the item triggers it.
        dataBinding.root.setOnClickListener {

            StatUtil.setSubFunctionEvent("scene_and_automation", viewModel, viewModel.deviceBean)

            PanelLogRecorder.getInstance().handleLog(2, null);

            // The device id is appended to the route without encoding, so its characters go
            // straight into the query string.
            UrlRouter.execute(context, "thingSmart://devManualAndSmart?devId=" + viewModel.mDevId)
        }
        return null
    }

    /**
     * 执行onCreate操作
     */
    override fun onCreate(context: Context) {
        // The cast throws ClassCastException for a context that is not an AppCompatActivity;
        // scoping to the activity gives every cell the same view model instance.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate$viewModel")
        this.context = context
        val resources: Resources? = this.context?.getResources()
        // A null context or null resources leaves scene support off.
        isSceneSupport = resources?.getBoolean(R.bool.is_scene_support) ?: false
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

}
