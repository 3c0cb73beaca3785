/*
 * Shows an NVR's cloud disk page and passes every user action to CameraCloudDiskPresenter, which
 * answers through the ICameraCloudDiskView methods below. onCreate sets up the binding and the
 * adapter before it creates the presenter, so both already exist when the presenter is built. The
 * plan's state picks one of two panels: the active one with capacity and channel switches, or the
 * offer panel, whose title says expired or not opened. A channel switch goes to the presenter, and
 * its result reloads the whole channel list. onDestroy releases the presenter before the activity
 * itself.
 */
package com.calverex.smart.ipc.camera.clouddisk.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.ipc.camera.clouddisk.adapter.CameraCloudDiskDevicesAdapter
import com.calverex.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.calverex.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskPresenter
import com.calverex.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.ActivityCameraCloudDiskBinding
import com.calverex.stencil.base.activity.BaseActivity

/**
 * An NVR's cloud disk (route camera_cloud_disk, the settings page's cloud disk row): the plan, how
 * much of it is used, and a switch for each channel that records onto it; without a plan, or with
 * an expired one, the offer to buy one.
 */
class CameraCloudDiskActivity : BaseActivity(), ICameraCloudDiskView {
    private lateinit var binding: ActivityCameraCloudDiskBinding
    private lateinit var adapter: CameraCloudDiskDevicesAdapter
    /**
     * Nullable because it is assigned only at the end of onCreate; setDiskStatus and onDestroy
     * call it with ?. so a call before then does nothing.
     */
    private var presenter: CameraCloudDiskPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the layout is inflated, so the inflated views resolve their
        // attributes against it.
        setTheme(R.style.newCameraTheme)
        binding = ActivityCameraCloudDiskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBarLayout.toolbarTitle.setText(R.string.ipc_cloud_disk)
        adapter = CameraCloudDiskDevicesAdapter(this)
        binding.cameraCloudDiskRvDevices.layoutManager = LinearLayoutManager(this)
        binding.cameraCloudDiskRvDevices.adapter = adapter
        // A missing "extra_camera_uuid" extra becomes an empty device id, which goes to the
        // presenter as it is.
        val devId = intent.getStringExtra("extra_camera_uuid") ?: ""
        val diskPresenter = CameraCloudDiskPresenter(this, devId, this)
        presenter = diskPresenter
        // The adapter reports the switch's new checked state together with the channel's bean, and
        // the presenter sends that change.
        adapter.setOncheckedChangeListener { isCheck, bean -> diskPresenter.setCloudDiskProperty(isCheck, bean) }
        binding.cloudDiskBtnBuy.setOnClickListener { diskPresenter.gotoCloudStorage() }
    }

    override fun showActivationCloudDisk() {
        binding.cameraCloudDiskOpend.visibility = View.VISIBLE
        binding.cameraCloudDiskUnopend.visibility = View.GONE
    }

    override fun showExpiredCloudDisk() {
        showOffer(R.string.ipc_cloud_disk_expired)
    }

    override fun showUnOpenedCloudDisk() {
        showOffer(R.string.ipc_cloud_disk_not_opened)
    }

    /**
     * Shared by the expired and not-opened states; only the title differs, and the body is always
     * the renew tip.
     */
    private fun showOffer(title: Int) {
        binding.cameraCloudDiskOpend.visibility = View.GONE
        binding.cameraCloudDiskUnopend.visibility = View.VISIBLE
        binding.cloudDiskTxtServiceTitle.setText(title)
        binding.cloudDiskTxtServiceContent.setText(R.string.ipc_cloud_disk_renew_tip)
    }

    override fun showActivationCloudDiskCapacity(usedCapacity: String?, capacity: String?, name: String?, expireDate: String?) {
        binding.cameraCloudDiskTxtServiceName.text = name ?: ""
        binding.cameraCloudDiskTxtExpiredData.text = getString(R.string.ipc_cloud_disk_expire_date, expireDate ?: "")
        // Null values become "" or "0", so each format string always gets its arguments.
        binding.cameraCloudDiskCapacity.text = getString(R.string.ipc_cloud_disk_used, usedCapacity ?: "0", capacity ?: "0")
        val used = usedCapacity?.toFloatOrNull() ?: 0f
        val total = capacity?.toFloatOrNull() ?: 0f
        // Progress is the fraction used / total. For example, "12.5" of "50" gives 0.25. A total
        // that is missing, not a number, or 0 gives 0 instead of a division by zero.
        binding.cameraCloudDiskStoragePv.setProgress(if (total > 0f) used / total else 0f)
    }

    override fun showActivationCloudDiskProperty(usedDeviceCount: String, totalDeviceCount: String, propertyList: List<DiskSubIdPropertyBean>?) {
        binding.cameraCloudDiskTxtLeftCh.text = getString(R.string.ipc_cloud_disk_channels, usedDeviceCount, totalDeviceCount)
        adapter.updateData(propertyList ?: emptyList())
    }

    override fun setDiskStatus(success: Boolean, bean: DiskSubIdPropertyBean) {
        // the cloud's channels again: a refused switch goes back, a done one counts
        presenter?.getCloudDiskProperty()
    }

    override fun onDestroy() {
        // The presenter is released first, while the activity is still intact.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun getPageName(): String {
        return "CameraCloudDiskActivity"
    }
}
