/*
 * Adds a fixed spacer row, 16 dp high with the theme's B1 background, as a header cell that always
 * reports itself as shown. onCreate gets the activity-scoped DeviceDetailViewModel only to log it,
 * and onBindView sizes and colors the row.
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

/**
 * @description Spacer cell shown with the recommended product section
 */
@ArcherCell(name = "recommend_product_empty", type = CellType.HEADER)
class RecommendProductEmptyArcherCell : IArcherCell {
    val TAG = "DeviceInfoArcherCell";

    /**
     * Set in onCreate; this class reads it only for the log line.
     */
    lateinit var viewModel: DeviceDetailViewModel

    lateinit var dataBinding: DetailItemEmptyBinding

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_item_empty, parent, false)
    }

    /**
     * Returns null, so the container receives no bound data from this cell.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        dataBinding = DetailItemEmptyBinding.bind(view)
        // The cast assumes a RecyclerView parent; any other layout params type throws here.
        var params: RecyclerView.LayoutParams =
            view.layoutParams as RecyclerView.LayoutParams
        // Only the height is changed; the width stays as the inflated layout set it.
        params.height = DensityUtil.dip2px(context, 16f)
        view.layoutParams = params
        dataBinding.root.setBackgroundColor(ThingTheme.getB1())
        return null
    }

    override fun onCreate(context: Context?) {
        // Requires an AppCompatActivity context, or the cast throws.
        viewModel = ViewModelProvider(context as AppCompatActivity)[DeviceDetailViewModel::class.java]

        L.e(TAG,"onCreate$viewModel")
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    /**
     * Always true, so the spacer is shown whether or not the product row is shown.
     */
    override suspend fun show(): Boolean {
        return true
    }
}
