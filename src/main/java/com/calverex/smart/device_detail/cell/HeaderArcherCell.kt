/*
 * Renders the detail-page header with the icon, name and room of the current device or group, and
 * opens its edit page on tap. onCreate fetches the shared DeviceDetailViewModel, requests one
 * refresh and subscribes to room-name changes. Each change is stored in currentRoomName before the
 * next refresh, so onBindView can show it. onBindView takes values from the device bean and then
 * from the group bean. The click handler sends stats, writes a log record, then looks up
 * AbsDevEditService and navigates. show() hides the header when the bean is shared.
 */
package com.calverex.smart.device_detail.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.calverex.device.base.info.api.AbsDevEditService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.device_detail.R
import com.calverex.smart.device_detail.databinding.DetailItemHeaderViewBinding
import com.calverex.smart.device_detail.utils.DeviceDetailLogRecorder
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel

@ArcherCell(name = "header", CellType.DEFAULT)
class HeaderArcherCell : AbsBaseArcherCell() {

    lateinit var binding : DetailItemHeaderViewBinding

    lateinit var viewModel: DeviceDetailViewModel

    val TAG = "HeaderArcherCell"

    /**
     * Stays empty until the observer in onCreate delivers a value, and an empty value hides the
     * room line.
     */
    var currentRoomName: String = ""

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.detail_item_header_view,
            parent,
            false
        )
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        val deviceBean = viewModel.deviceBean
        val groupBean = viewModel.mGroupBean
        var imgUrl: String? = ""
        var name: String? = ""
        var descriptions =""

        deviceBean?.let {
            imgUrl = deviceBean.iconUrl
            name = deviceBean.name
            descriptions = if (currentRoomName.isNotEmpty()) currentRoomName else ""
        }
        // This runs after the device block, so when both beans are present the group's icon and
        // name are shown.
        groupBean?.let {
            imgUrl = groupBean.iconUrl
            name = groupBean.name
            descriptions = if (currentRoomName.isNotEmpty()) currentRoomName else ""
        }
        binding = DetailItemHeaderViewBinding.bind(view)
        val url = imgUrl
        // A null or blank URL skips both the hierarchy setup and setImageURI.
        if (!url.isNullOrBlank()){
            // Corners are rounded with radius 20, and new images fade in over 3000 ms.
            val hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.resources)
                .setRoundingParams(RoundingParams.fromCornersRadius(20f))
                .setFadeDuration(3000)
                .build()
            binding.panelDeviceImgSv.hierarchy = hierarchy
            binding.panelDeviceImgSv.setImageURI(url)
        }

        binding.tvPanelDeviceNameTv.setText(name)
        // For room "Kitchen" the text reads "<room label>: Kitchen". A blank room uses GONE, so
        // the line takes no space.
        if (descriptions.isNotBlank()){
            binding.tvPanelDeviceLocationDev.visibility = View.VISIBLE
            binding.tvPanelDeviceLocationDev.setText(context.getString(R.string.room) +": "+descriptions)
        }else{
            binding.tvPanelDeviceLocationDev.visibility = View.GONE
        }

        binding.root.setOnClickListener {
            // The map holds exactly one key: groupId when mIsGroup is true, otherwise thingId.
            val map: MutableMap<String, String> = HashMap(1)
            if (viewModel.mIsGroup) {
                map["groupId"] = viewModel.mGroupId.toString()
            } else {
                map["thingId"] = deviceBean!!.devId
            }
            // When statService is null, both events are skipped and the handler continues.
            viewModel.statService?.apply {
                this.event("thing_kuwf7ik0mjl3xelhx0xfsqg4naoy50ra", map)
                this.event("313feb9fdb407bcf03a28ce0e1e3765d", map)
            }
            DeviceDetailLogRecorder.getInstance()?.handleLog(16, null)
            // If no service is registered for this interface name, the handler returns after the
            // stats and log steps without navigating.
            val absDevEditService = MicroServiceManager.getInstance()
                .findServiceByInterface<AbsDevEditService>(AbsDevEditService::class.java.name)
                ?: return@setOnClickListener
            val ui = viewModel.panelName
            // Navigation checks the device bean first, while the display above lets the group bean
            // override the device bean.
            if (deviceBean != null ){
                absDevEditService.gotoDeviceEditPage(context, deviceBean.devId, ui)
            }else if (groupBean != null ){
                absDevEditService.gotoGroupEditPage(context,groupBean.id ,ui)
            }
        }


        return null
    }

    override fun onCreate(context: Context) {
        viewModel = (context as AppCompatActivity).run {
            ViewModelProvider(this).get(DeviceDetailViewModel::class.java)
        }
        L.e(TAG, "onCreate" + viewModel)
        // Requests a first refresh right away, before any room name has been observed.
        containerControl.updateCell(this)
        viewModel.currentRoomName.observe(context as LifecycleOwner) {
            L.e(TAG, "onUpdateInfo")
            // The field is assigned before updateCell, so the refresh reads the new room name.
            currentRoomName = it
            containerControl.updateCell(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onDestroy() {

    }

    /**
     * Does not refresh, so updates come only from onCreate and the room-name observer.
     */
    override fun onResume() {}

    override fun onPause() {
    }

    override fun onStop() {
    }

    override suspend fun show(): Boolean {
        val deviceBean = viewModel.deviceBean
        val groupBean = viewModel.mGroupBean
        // Example: a shared device with no group bean returns false. A shared device together with
        // a non-shared group returns true.
        if (deviceBean != null && !deviceBean.isShare) {
            L.e(TAG, "header show")
            return true
        } else if (groupBean != null && !groupBean.isShare) {
            return true
        }
        return false
    }


}
