/*
 * Supplies the header row for the offline-warning section of the device detail screen. It inflates
 * the header layout, sets its background from ThingTheme.b1 and puts the offline-warning string in
 * the subheading. show always returns true, so the header appears whenever the framework asks.
 * onCreate fetches the activity-scoped DeviceDetailViewModel and keeps the context, and the
 * remaining callbacks do nothing.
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
 * Declared as a HEADER-type cell, unlike the default-type rows in this package.
 */
@ArcherCell(
    name = "section_off_line_warn",
    type = CellType.HEADER,
)
class OffLineWarnHeaderCell : IArcherCell {
    lateinit var dataBinding: DetailItemHeaderBinding
    val TAG: String = "OffLineWarnHeaderCell"
    lateinit var viewModel: DeviceDetailViewModel
    var mContext: Context? = null
    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_header,
            parent,
            false
        )
    }


    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        // The colour is applied on every bind rather than once in onCreateView.
        view.setBackgroundColor(ThingTheme.b1)
        dataBinding = DetailItemHeaderBinding.bind(view)
        dataBinding.tvSubheading.text = context.resources.getString(R.string.thing_activator_dev_off_line_warn)
        return null
    }


    /**
     * Casting to AppCompatActivity throws for any other context. The provider hands back the view
     * model instance shared with the activity's other cells.
     */
    override fun onCreate(context: Context) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DeviceDetailViewModel::class.java
        )
        mContext = context
        L.e(TAG, "onCreate" + viewModel)
    }

    /**
     * No device state is consulted, so the header's visibility does not depend on the view model.
     */
    override suspend fun show(): Boolean {
        return true
    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onPause() {
    }

    override fun onDestroy() {

    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }
}
