/*
 * Shows the device or group icon in a list cell and lets an admin start icon editing by tapping
 * it. onCreate gets the activity-scoped DevEditViewModel, chooses the starting URL and whether
 * taps are allowed, and observes the view model's imageUrl and isShowItem; each emission stores
 * the value and asks containerControl to rebind the cell. onBindView loads the stored URL into the
 * image view with rounded corners, but only for http or https, and attaches the tap handler.
 * Activity results and permission results are passed to the same view model.
 */
package com.calverex.device.base.info.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.calverex.device.base.info.R
import com.calverex.device.base.info.api.custom.AbsDevEditConstructionCustomService
import com.calverex.device.base.info.databinding.CellDevIconBinding
import com.calverex.device.base.info.viewmodel.DevEditViewModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import java.net.URL

@ArcherCell(
    name = "dev_icon",
    type = CellType.DEFAULT
)
class DeviceIconCell : AbsBaseArcherCell() {

    val TAG = "DeviceEditCell"
    lateinit var dataBinding: CellDevIconBinding
    lateinit var hierarchy: GenericDraweeHierarchy
    /**
     * Empty until onCreate reads the beans; every later imageUrl emission replaces it before a
     * rebind.
     */
    var imageUrl: String = ""
    lateinit var viewModel: DevEditViewModel
    /**
     * Set first from the view model's hide flags in onCreate, then from each isShowItem emission.
     */
    var isClick: Boolean = false

    /**
     * Assigned only at the end of onCreate; onBindView dereferences it with !! when it builds the
     * hierarchy.
     */
    var context: Context? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(parent: ViewGroup): View {
        L.e(TAG, "deviceIcon cell onCreateView")
        return LayoutInflater.from(parent.context).inflate(R.layout.cell_dev_icon, parent, false)
    }

    /**
     * Returns null on every path; with an empty imageUrl it returns before the click listener is
     * attached.
     */
    override fun onBindView(view: View): IThingBaseData? {
        val dataBinding: CellDevIconBinding = CellDevIconBinding.bind(view)
        this.dataBinding = dataBinding
        try {
            if (imageUrl.isNullOrEmpty()){
                return null
            }
            // A string with no known protocol makes URL throw, and toURI can throw too; both end
            // in the catch, leaving the image as it was. A value such as a file URL parses but
            // fails the scheme test and is not loaded.
            val url = URL(imageUrl)
            val scheme = url.toURI().scheme
            L.e(TAG, "deviceIcon onBindView scheme:$scheme")
            if ("http" == scheme || "https" == scheme) {
                // A new hierarchy is built on each bind: 20-pixel corner radius and a 2000 ms
                // fade.
                hierarchy = GenericDraweeHierarchyBuilder.newInstance(context!!.resources)
                    .setRoundingParams(RoundingParams.fromCornersRadius(20f))
                    .setFadeDuration(2000)
                    .build()
                dataBinding.sdPanelBaseInfoDevImg.hierarchy = hierarchy
                dataBinding.sdPanelBaseInfoDevImg.setImageURI(imageUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dataBinding.root.setOnClickListener{
            // A tap does anything only for an admin, only while isClick is true, and only if
            // isSupportEditIcon agrees.
            if (viewModel.isAdmin && isClick){
                if (isSupportEditIcon()) {
                    viewModel.editDevOrGroupImage()
                }
            }
        }
        return null
    }

    /**
     * The context must be an AppCompatActivity, so the view model is shared with the hosting
     * activity.
     */
    override fun onCreate(context: Context) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(
            DevEditViewModel::class.java)
        // Groups use the group hide flag and devices the device hide flag; a hidden item cannot be
        // tapped.
        isClick = if (viewModel.mIsGroup) {
            !viewModel.isHideGroupIconItem()
        } else {
            !viewModel.isHideDevIconItem()
        }
        L.e(TAG, "deviceIcon 1 onBindView")
        var sutitle = ""
        viewModel.mGroupBean?.also {
            sutitle = it.iconUrl ?: ""
        }
        // Read after the group bean, so when both exist the device's iconUrl wins; a null iconUrl
        // becomes "".
        viewModel.deviceBean?.also {
            sutitle = it.iconUrl ?: ""
        }
        L.e(TAG, "deviceIcon onBindView sutitle:$sutitle")
        imageUrl = sutitle
        viewModel.setDefaultIconUrl(imageUrl)
        // Triggers a rebind so onBindView runs with the URL chosen above.
        containerControl.updateCell(this)
        // Both observers live as long as the activity's lifecycle and rebind the cell on every
        // change.
        viewModel.imageUrl
            .observe(context as LifecycleOwner, Observer { data ->
                imageUrl = data
                containerControl.updateCell(this)
            })
        viewModel.isShowItem.observe(context as LifecycleOwner, Observer { show: Boolean ->
            isClick = show
            containerControl.updateCell(this)
        })
        this.context = context
    }

    /**
     * With no registered custom service editing is allowed; otherwise that service's flag decides.
     */
    private fun isSupportEditIcon(): Boolean {
        val customService: AbsDevEditConstructionCustomService? =
            MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDevEditConstructionCustomService::class.java.name)
        if (customService!=null){
            return customService.isSupportEditIcon
        }
        return true
    }


    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onStop() {
    }


}
