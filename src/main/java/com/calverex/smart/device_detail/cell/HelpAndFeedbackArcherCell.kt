/*
 * Adds a help-and-feedback row to the device detail list. onCreate fetches the activity-scoped
 * DeviceDetailViewModel, and both the click handler and show read it, so onCreate must run before
 * either. onCreateView inflates the shared device-info row layout. onBindView sets the title and a
 * click handler that records a stat event and then opens either the guest info screen or the
 * feedback screen. show decides from deviceBean whether the row appears.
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
import com.calverex.smart.device_detail.databinding.DetailItemDeviceInfoBinding
import com.calverex.smart.device_detail.utils.LoginUtil
import com.calverex.smart.device_detail.utils.PanelLogRecorder
import com.calverex.smart.device_detail.utils.StatUtil
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.panel.base.utils.PanelUtils

@ArcherCell(name = "help_and_feedback", type = CellType.DEFAULT)
class HelpAndFeedbackArcherCell : IArcherCell {

    val TAG = "HelpAndFeedbackArcherCell"
    lateinit var dataBinding: DetailItemDeviceInfoBinding
    /**
     * lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DeviceDetailViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        
    }

    override fun onCreate(context: Context) {
        // The cast needs the host context to be an AppCompatActivity, otherwise it throws
        // ClassCastException; every cell in the same activity gets the same view model instance.
        viewModel =
            ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        L.e(TAG, "onCreate${viewModel}")
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_device_info, parent, false)
    }

    /**
     * Always returns null, so this cell hands no data object back to the caller.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemDeviceInfoBinding.bind(view)
        dataBinding.menuListTitle.text = context.resources.getString(R.string.help_and_feedback)
        dataBinding.root.setOnClickListener {
            // The stat event is recorded before the guest check, so guest taps are counted too.
            StatUtil.setSubFunctionEvent("help_and_feedback", viewModel, viewModel.deviceBean)
            if (LoginUtil.isGuest()) {
                LoginUtil.gotoGuestInfo(context)
                return@setOnClickListener
            }
            // The plain let also runs when deviceBean is null; the title passed on then falls back
            // to panelName.
            viewModel.deviceBean.let { it ->
                PanelLogRecorder.getInstance().handleLog(1, null)
                com.calverex.smart.homepage.utils.StatUtil.setStatOpenPageEvent("device_faq_page", it)
                PanelUtils.gotoFeedbackActivity2(context, viewModel.mDevId, it?.name ?: viewModel.panelName)
            }
        }
        return null
    }

    override fun onDestroy() {
    }

    override fun onPause() {
        
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        
    }

    override fun onResume() {
        
    }

    override fun onSaveInstanceState(outState: Bundle) {
        
    }

    override fun onStop() {
    }

    override suspend fun show(): Boolean {
        // The row is hidden only when accessType is 1 and bit 0x80 of baseAttribute is set; for
        // example baseAttribute 0x81 gives 0x80, which is not zero, so show returns false, while
        // 0x01 gives 0 and show returns true. A null deviceBean falls through to false.
        viewModel.deviceBean?.let { res ->

            if (res.accessType == 1 && res.baseAttribute and 0x80L != 0L) {
                return false
            }
            return true
        }

        return false
    }
}
