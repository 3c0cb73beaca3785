/*
 * Lists the current room's devices from Constant.curRoomDeivces in a two-column grid and lets the
 * user pick devices through each cell's button. The delete control becomes selected while the
 * selection is non-empty. Confirming the delete dialog runs doDelete, which sends one removal
 * request per picked device. Each success drops that device from both the grid and the selection.
 * The complete control only closes the screen.
 */
package com.ty.treeow.ui.activity.device

import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.DeviceSelectionListBinding
import com.ty.treeow.ui.dialog.DeleteDevTipsDialog
import com.ty.treeow.utlis.Constant
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.viewmodel.RoomDeviceMrgViewModel

class RoomDeviceManagerActivity:BaseActivity<RoomDeviceMrgViewModel,DeviceSelectionListBinding>(DeviceSelectionListBinding::inflate) {


    val roomDeviceAdapter: RoomDeviceAdapter = RoomDeviceAdapter()

    override fun initViewModel(): RoomDeviceMrgViewModel = ViewModelProvider(this).get(RoomDeviceMrgViewModel::class.java)

    override fun initListener() {
        roomDeviceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dev = roomDeviceAdapter.getItem(position)
            roomDeviceAdapter.addSelectDev(dev)
            // This keeps the delete control's look in step with the selection after every toggle.
            rootBinding.tvDelete.isSelected=  roomDeviceAdapter.selectDev.isNotEmpty()
        }
        rootBinding.tvDelete.setOnClickListener {
            // With nothing selected, no dialog is shown and nothing is deleted.
            if(roomDeviceAdapter.selectDev.isEmpty()) return@setOnClickListener
            val dialog = DeleteDevTipsDialog(this@RoomDeviceManagerActivity)
            dialog.setConfirmListener {
                doDelete()
            }
            dialog.show()
        }

        rootBinding.tvPdComplete.setOnClickListener {
            finish()
        }
    }

    fun doDelete()  {
        // A copy is iterated because the success callback removes entries from selectDev, so those
        // removals never change the list being walked.
        roomDeviceAdapter.selectDev.toList().forEach { dev ->
            val mdevManager: IThingDevice = ThingHomeSdk.newDeviceInstance(dev.devId)
            mdevManager.removeDevice(object : IResultCallback {
                // On failure the device stays in both the grid and the selection, so another
                // delete will retry it. A toast is shown only when a message is present.
                override fun onError(code: String?, error: String?) {
                    error?.let {
                        ToastTools.showShort(it)
                    }

                }

                override fun onSuccess() {
                    Log.e("wx","onSuccess")
                    // Each success is handled on its own. For example, with three devices
                    // selected, two successes and one failure leave one device still selected, and
                    // the delete control stays selected.
                    roomDeviceAdapter.remove(dev)
                    roomDeviceAdapter.selectDev.remove(dev)
                    rootBinding.tvDelete.isSelected = roomDeviceAdapter.selectDev.isNotEmpty()
                }
            })
        }
    }

    override fun initView() {
        val data = Constant.curRoomDeivces
        rootBinding.lvEquipmentDeleteList.layoutManager = GridLayoutManager(this,2)
        rootBinding.lvEquipmentDeleteList.adapter  = roomDeviceAdapter
        roomDeviceAdapter.setNewInstance(data)
    }


}
