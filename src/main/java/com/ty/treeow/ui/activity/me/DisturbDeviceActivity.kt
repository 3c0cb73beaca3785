/*
 * Lets the user pick which devices a do-not-disturb entry covers and returns the choice to the
 * caller. The caller's selection arrives as a JSON string array under ADD_DND_DEVID. It goes back
 * the same way with RESULT_OK when Back is pressed. selectDevId holds the chosen ids throughout:
 * it seeds the pre-selection when the device list arrives and is rebuilt from the adapter on every
 * item tap. The all-devices option clears it, and an empty array opens the screen in all-devices
 * mode.
 */
package com.ty.treeow.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.entity.node.BaseNode
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityNotDisturbDeviceBinding
import com.ty.treeow.model.NDNFamilyDevModel
import com.ty.treeow.model.NDNFamilyModel
import com.ty.treeow.utlis.showVisible
import com.ty.treeow.viewmodel.DisturbDeviceViewModel

class DisturbDeviceActivity :
    BaseActivity<DisturbDeviceViewModel, ActivityNotDisturbDeviceBinding>
        (ActivityNotDisturbDeviceBinding::inflate) {

    override fun initViewModel(): DisturbDeviceViewModel {
        return ViewModelProvider(this)[DisturbDeviceViewModel::class.java]
    }

    var adapter = ScheduleDevAdapter()
    var selectDevId = mutableListOf<String>()
    override fun initView() {
        mViewModel.getDNDDeviceList()
        rootBinding.lvEquipmentList.layoutManager = LinearLayoutManager(this)
        rootBinding.lvEquipmentList.adapter = adapter
    }

    override fun initListener() {
        rootBinding.systemSettingBack.setOnClickListener {
            val intent = Intent()
            intent.putExtra("ADD_DND_DEVID", JSON.toJSONString(selectDevId))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        mViewModel.deviceListResult.observe(this) {
            Log.e("wx", JSON.toJSONString(it))
            val familyBeans = mutableListOf<BaseNode>()
            it?.forEach {
                // Each family from the view model becomes one top-level node. Pre-selection only
                // matches ids already in selectDevId at the moment the list arrives.
                val familyModel = NDNFamilyModel()
                familyModel.nodisturbDevicesBean = it
                familyBeans.add(familyModel)
                // Devices the entry already has start selected.
                familyModel.childNode?.forEach { dev ->
                    if ((dev as NDNFamilyDevModel).devicesBean?.devId in selectDevId) adapter.selectIndex.add(dev)
                }
            }
            adapter.setNewInstance(familyBeans)
        }
        rootBinding.llThingAllDevices.setOnClickListener {
            rootBinding.ivThingMessageSubDevice.showVisible(false)
            rootBinding.ivThingAllDevices.showVisible(true)
            rootBinding.lvEquipmentList.showVisible(false)
            // Choosing all devices drops any picked devices, so Back then returns an empty array.
            adapter.clear()
            selectDevId.clear()
        }
        rootBinding.llThingMessageSubDevice.setOnClickListener {
            rootBinding.ivThingMessageSubDevice.showVisible(true)
            rootBinding.ivThingAllDevices.showVisible(false)
            rootBinding.lvEquipmentList.showVisible(true)
        }

        adapter.setOnItemChildClickListener({ _, _, position ->
            Log.e("wx", position.toString())
            adapter.setSelect(position)
            // After each tap the id list is rebuilt from scratch from the adapter's selection.
            // Only device nodes add ids; family nodes are skipped.
            selectDevId.clear()
            adapter.selectIndex.forEach {
                if (it is NDNFamilyDevModel) {
                    it.devicesBean?.devId?.let { it1 -> selectDevId.add(it1) }
                }
            }
        })
        // The screen starts with the devices passed in, or in all-devices mode with nothing selected.
        val passedDevId = JSON.parseArray(intent.getStringExtra("ADD_DND_DEVID") ?: "[]", String::class.java)
        // A missing extra parses as an empty array. In the sub-device branch the click runs first
        // and the ids are added after it. For example, an extra of two ids shows the list and
        // leaves those two ids in selectDevId for the list to pre-select.
        if (passedDevId.isNullOrEmpty()) {
            rootBinding.llThingAllDevices.performClick()
        } else {
            rootBinding.llThingMessageSubDevice.performClick()
            selectDevId.addAll(passedDevId)
        }
    }
}
