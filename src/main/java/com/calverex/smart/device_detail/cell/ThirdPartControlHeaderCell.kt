/*
 * Supplies a header row for the section registered as section_third-party_control, which the
 * framework creates, binds and asks whether to show. onCreate fetches the activity-scoped
 * DeviceDetailViewModel and keeps the context. onCreateView inflates the header layout, and
 * onBindView fills it with a fixed title on a themed background. It returns no data object, and
 * its other lifecycle callbacks do nothing.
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

@ArcherCell(name = "section_third-party_control", type = CellType.HEADER)
class ThirdPartControlHeaderCell : IArcherCell {
    /**
     * Assigned only in onBindView; because it is lateinit, reading it before the first bind
     * throws.
     */
    lateinit var dataBinding: DetailItemHeaderBinding
    val TAG = "ThirdPartControlHeaderCell"
    var mContext: Context? = null

    /**
     * Taken from the activity's ViewModelProvider in onCreate, so it is the same instance that
     * other users scoped to that activity receive.
     */
    lateinit var viewModel: DeviceDetailViewModel

    override fun onCreateView(parent: ViewGroup): View {
        // attachToRoot is false, so the parent is left unchanged and the caller adds the view
        // itself.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_header, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val header = view.context
        view.setBackgroundColor(ThingTheme.b1)
        dataBinding = DetailItemHeaderBinding.bind(view)
        dataBinding.tvSubheading.text =
            header.resources.getString(R.string.thing_device_detail_section_control)
        // Null because the header shows only a static string resource and needs no bound data.
        return null
    }

    override suspend fun show(): Boolean {
        // Always true, so this header is shown regardless of device state.
        return true
    }

    override fun onCreate(context: Context?) {
        // Requires the context to be an AppCompatActivity, because the cast is the owner passed to
        // ViewModelProvider.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DeviceDetailViewModel::class.java)
        this.mContext = context
        L.e(TAG, "onCreate${viewModel}")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }


}
