/*
 * Provides a fixed spacer header for the device detail list. show returns true, so the spacer is
 * always included. onBindView sets the row height to 16 dp, converted by DensityUtil.dip2px, and
 * paints it with the theme color ThingTheme.b1. onCreate only fetches the activity's shared view
 * model, and the other lifecycle hooks do nothing.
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
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemEmptyBinding
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.utils.DensityUtil

@ArcherCell(name = "device_detail_empty", type = CellType.HEADER)
class EmptyArcherCell : IArcherCell {

    val TAG = "DeviceInfoArcherCell"

    lateinit var viewModel: DeviceDetailViewModel

    lateinit var dataBinding: DetailItemEmptyBinding

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.detail_item_empty, parent, false)
    }

    /**
     * Height and color are applied on every bind, overriding whatever the inflated layout
     * declared.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemEmptyBinding.bind(view)
        // The view must already carry RecyclerView.LayoutParams, as it does inside a RecyclerView.
        // Null or other params make this cast throw.
        val MP = view.layoutParams as RecyclerView.LayoutParams
        MP.height = DensityUtil.dip2px(context, 16f)
        // The params are assigned back so the view requests a new layout with the changed height.
        view.layoutParams = MP
        dataBinding.root.setBackgroundColor(ThingTheme.b1)
        return null
    }

    override fun onCreate(context: Context?) {
        // The context must be an AppCompatActivity, or the cast throws.
        viewModel = ViewModelProvider(context as AppCompatActivity)[DeviceDetailViewModel::class.java]
        L.e(TAG, "onCreate" + viewModel)
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onStop() {
    }

    override suspend fun show(): Boolean {
        return true
    }
}
