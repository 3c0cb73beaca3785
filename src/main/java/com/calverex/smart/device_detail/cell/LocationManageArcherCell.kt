/*
 * Shows a device-detail row for location authorization. The row appears only to admins, only for
 * devices that are not third-party Matter devices, and only when the location plugin reports
 * support. show() decides visibility and caches the authorization status in allowd, and onBindView
 * later turns that status into the subtitle. onCreate must run first because both read the
 * lateinit viewModel. A tap records statistics and opens the plugin's location manager with
 * request code 777, and onActivityResult refreshes the cell when that screen returns the matching
 * result.
 */
package com.calverex.smart.device_detail.cell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemRightSubtitleBinding
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.utils.isThirdPartMatter
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.homepage.utils.StatUtil as PageOpenStatUtil
import com.calverex.smart.location.api.IPluginLocationManagerService

/**
 *
 * LocationManage ArcherCell
 */
@ArcherCell(name = "location_manage", type = CellType.DEFAULT)
class LocationManageArcherCell : AbsBaseArcherCell() {
    /**
     * Activity-scoped view model set in onCreate, so this cell reads the same device state as
     * other cells created on that activity.
     */
    lateinit var viewModel: DeviceDetailViewModel
    lateinit var dataBinding: DetailItemRightSubtitleBinding

    val locationDimensionKey = "location-dimensionKey-"

    val TAG: String = "DeviceInfoArcherCell"
    val INTENT_ACTION_LOCATION_ACCESS_SETTINGS = 777
    /**
     * Resolved on first access and then cached; when it is null, show() treats the feature as
     * unsupported and a tap only records statistics.
     */
    val locationPluginService: IPluginLocationManagerService? by lazy {
        MicroContext.findServiceByInterface<IPluginLocationManagerService>(
            IPluginLocationManagerService::class.java.name
        )
    }


    /**
     * Authorization status cached by show(); it stays false until a supported device reports
     * exactly "true".
     */
    var allowd: Boolean = false

    var mContext: Context? = null
    /**
     * The context must be an AppCompatActivity, otherwise the cast throws ClassCastException.
     */
    override fun onCreate(context: Context) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        L.e(TAG, "onCreate$viewModel")
        mContext = context
        // Notify to update Cell
        getContainerControl().updateCell(this)

    }

    override fun onDestroy() {
    }


    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_right_subtitle, parent, false)
    }

    override fun onBindView(view: View):  IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemRightSubtitleBinding.bind(view)
        dataBinding.menuListTitle.text =
            context.resources.getString(R.string.thing_device_detail_location_auth_manage)
        // Reads the value cached by the latest show() call, so binding before any show() displays
        // the not-allowed text.
        val authStatusStr: String = if (allowd) {
            context.getString(R.string.thing_location_auth_apply_allowed)
        } else {
            context.getString(R.string.thing_location_auth_apply_not_allowed)
        }
        dataBinding.ivRedDot.visibility = View.GONE
        dataBinding.menuListSubTitle.visibility = View.VISIBLE
        dataBinding.menuListSubTitle.text = authStatusStr
        dataBinding.root.setOnClickListener {
            StatUtil.setSubFunctionEvent("location_manage", viewModel, viewModel.deviceBean)
            PageOpenStatUtil.setStatOpenPageEvent("device_location_manage_page")
            // The request code lets onActivityResult recognise the result of this screen; with a
            // null service, nothing is opened.
            locationPluginService?.goLocationManager(mContext, viewModel.mDevId,INTENT_ACTION_LOCATION_ACCESS_SETTINGS)
        }
        return null

    }

    override suspend fun show(): Boolean {
        var isSupport = false
        val deviceBean = viewModel.deviceBean ?: return false
        if (isThirdPartMatter(deviceBean)) {
            return false
        }
        // A missing device, a third-party Matter device or a non-admin user each hides the row
        // before the plugin is queried.
        if (!viewModel.isAdmin) {
            return false
        }
        // Shown only when the plugin supports location management; then read the authorization status
      isSupport = locationPluginService?.isSupportDeviceLocationManage(deviceBean.devId)?:false

        if(isSupport) {
            // Elvis binds tighter than ==, so a null service or null status becomes "false"; only
            // the exact string "true" sets allowd, while "TRUE" gives false.
            allowd = locationPluginService?.getDeviceLocationStatus(deviceBean.devId)?:"false" == "true"

        }

        return isSupport
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All three must match: result OK, request code 777 from the click, and the action string;
        // anything else, including a null data intent, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == INTENT_ACTION_LOCATION_ACCESS_SETTINGS) {
            val action: String? = data?.action
            if ("LOCATION_ACCESS_SETTINGS_CHANGED" == action) {
                getContainerControl().updateCell(this)
            }
        }
    }

    override fun onResume() {
    }


    override fun onPause() {
    }


    override fun onStop() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

}
