/*
 * Shows a device-detail list entry that opens sync control for the current device through the
 * plugin control service. onCreate binds the view model shared across the activity and keeps the
 * context. show() works out visibility each time it is called and keeps no cached state. The entry
 * is hidden for a missing device bean or a third-party Matter device; otherwise the service
 * decides. Binding sets the title, and a click records a stat event and then asks the service to
 * open sync control.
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
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.control.plug.api.IPluginControlService
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

/**
 * desc : 同步控制入口
 */
@ArcherCell(name = "sync_control", type = CellType.DEFAULT)
class SyncControlArcherCell : IArcherCell {
    var mContext: Context? = null
    val TAG = "DeviceInfoArcherCell"
    lateinit var dataBinding: DetailItemDeviceInfoBinding

    lateinit var viewModel: DeviceDetailViewModel

    /**
     * The service is looked up once, on first access. If it is null, show() returns false and
     * clicks do nothing.
     */
    val service: IPluginControlService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<IPluginControlService>(
            IPluginControlService::class.java.name
        )
    }

    override fun onResume() {}
    override fun onStop() {}
    override fun onCreate(context: Context?) {
        // The context must be an AppCompatActivity, or the cast throws. The provider returns the
        // view model instance shared with other cells of this activity.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate$viewModel")
        mContext = context
    }

    override fun onDestroy() {}
    override fun onPause() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}
    override fun onSaveInstanceState(outState: Bundle) {}

    override suspend fun show(): Boolean {
        // Visibility needs the device bean, so the entry stays hidden until the view model has
        // one.
        val td = viewModel.deviceBean ?: return false
        if (isThirdPartMatter(td)) {
            return false
        }
        // A missing device id is passed as an empty string. A null service or a null answer yields
        // false.
        return service?.isDeviceSupportSyncControl(viewModel.mDevId ?: "")?: false
    }

    override fun onCreateView(parent: ViewGroup): View? {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_device_info,parent,false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.getContext()
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.setText(context.getResources().getString(R.string.thing_sync_control_item))
        dataBinding.root.setOnClickListener {
            // The stat event is recorded before navigation, so it is logged even when the service
            // is null.
            StatUtil.setSubFunctionEvent("sync_control", viewModel, viewModel.deviceBean)
            gotoSyncControl()
        }
        return null
    }

    private fun gotoSyncControl(){
        // mContext is non-null once onCreate has completed, because the cast there fails on a null
        // context.
        service?.gotoDeviceSync(mContext!!,viewModel.mDevId ?: "")
    }


}
