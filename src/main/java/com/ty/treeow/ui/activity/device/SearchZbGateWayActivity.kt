/*
 * Starts the activator manager's device activation flow, with this activity as the argument, when
 * the view is set up. It then registers a listener for the events the manager reports: devices
 * added, a device panel opened and room data updated.
 */
package com.ty.treeow.ui.activity.device

import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityDeviceManageBinding
import com.ty.treeow.viewmodel.SearchZbGateWayViewModel

class SearchZbGateWayActivity : BaseActivity<SearchZbGateWayViewModel, ActivityDeviceManageBinding>(ActivityDeviceManageBinding::inflate)  {
    override fun initViewModel(): SearchZbGateWayViewModel = ViewModelProvider(this).get(SearchZbGateWayViewModel::class.java)

    override fun initListener() {

    }

    override fun initView() {
        // Activation is started before the listener below is attached.
        ThingDeviceActivatorManager.startDeviceActiveAction(this)
        ThingDeviceActivatorManager.addListener(object : IThingDeviceActiveListener{
            override fun onDevicesAdd(list: MutableList<String>?) {
            }

            override fun onOpenDevicePanel(devId: String?) {
            }

            override fun onRoomDataUpdate() {
            }

            fun onExitConfigBiz() {
            }

        })
    }
}
