/*
 * Shows the device's do-not-disturb schedule list and a switch that turns the feature on or off.
 * The view model loads the switch state once in initView and reloads the list in every onResume.
 * Results arrive through LiveData observers, which fill the adapter or set the switch icon. Adding
 * or editing an entry opens DisturbingTimeActivity through requestDataLauncher. Editing passes the
 * chosen item's fields as extras.
 */
package com.ty.treeow.ui.activity.me

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityMessageDndScheduleBinding
import com.ty.treeow.viewmodel.MessageScheduleViewModel

class MessageScheduleActivity : BaseActivity<MessageScheduleViewModel, ActivityMessageDndScheduleBinding>(ActivityMessageDndScheduleBinding::inflate) {
    /**
     * Only an OK result is examined here. The list itself is reloaded by onResume, which runs
     * again when the user comes back from the editor.
     */
    private val requestDataLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val data = it.data
            try {
                if (data?.hasExtra("ADD_DND") == true) {
                }

            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
    }

    override fun initView() {
        rootBinding.lvEquipmentList.layoutManager = LinearLayoutManager(this)
        rootBinding.lvEquipmentList.adapter = scheduleAdapter
        // Asks once for the switch state. The icon changes when dndSettingResult delivers the
        // value.
        mViewModel.getDeviceDNDSetting()
    }

    /**
     * One adapter instance serves the list, the list observer and both click listeners.
     */
    var scheduleAdapter: ScheduleAdapter = ScheduleAdapter()

    override fun initViewModel(): MessageScheduleViewModel {
        return ViewModelProvider(this).get(MessageScheduleViewModel::class.java)
    }

    override fun initListener() {
        rootBinding.systemSettingBack.setOnClickListener { finish() }
        rootBinding.rlMessageDndAdd.setOnClickListener {
            val intent = Intent(this, DisturbingTimeActivity::class.java)
            requestDataLauncher.launch(intent)
        }
        mViewModel.dndListResult.observe(this) {
            // A null list is ignored, so the adapter keeps showing its previous entries.
            it?.apply {
                scheduleAdapter.setNewInstance(it)
            }
        }
        mViewModel.removeResult.observe(this) {
        }
        mViewModel.dndSettingResult.observe(this) {
            // The posted value must be non-null, because the !! assertion throws on null.
            rootBinding.ivEnable.isSelected = it!!
        }
        rootBinding.ivEnable.setOnClickListener {
            // Sends the opposite of the icon's current state. For example, a selected icon
            // requests false. The icon itself only changes once dndSettingResult reports back.
            mViewModel.setDeviceDNDSetting(!rootBinding.ivEnable.isSelected)
        }
        // Tapping a row opens the editor with that entry's data. The add button sends no extras,
        // while this path passes ADD_DND_ID to identify an existing entry.
        scheduleAdapter.setOnItemClickListener { adapter, view, position ->
            var item = scheduleAdapter.getItem(position)
            var intent = Intent(this, DisturbingTimeActivity::class.java)
            intent.putExtra("ADD_DND_WEEK", item.loops)
            intent.putExtra("ADD_DND_DEVID", item.devIds)
            intent.putExtra("ADD_DND_ALLDEV", item.isAllDevIds)
            // Joins the times with a dash. For example, "22:00" and "07:00" become "22:00-07:00".
            intent.putExtra("ADD_DND_TIME", item.startTime + "-" + item.endTime)
            intent.putExtra("ADD_DND_ID", item.id)
            requestDataLauncher.launch(intent)
        }
        scheduleAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // A tap on the content child opens the editor with the same extras as a row tap.
                R.id.content -> {
                    var item = scheduleAdapter.getItem(position)
                    var intent = Intent(this, DisturbingTimeActivity::class.java)
                    intent.putExtra("ADD_DND_WEEK", item.loops)
                    intent.putExtra("ADD_DND_DEVID", item.devIds)
                    intent.putExtra("ADD_DND_ALLDEV", item.isAllDevIds)
                    intent.putExtra("ADD_DND_TIME", item.startTime + "-" + item.endTime)
                    intent.putExtra("ADD_DND_ID", item.id)
                    requestDataLauncher.launch(intent)
                }
                R.id.tvDelete -> {
                    var item = scheduleAdapter.getItem(position)
                    // Deletes the entry by its id through the view model.
                    mViewModel.removeDND(item.id)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.queryDNDList()
    }
}
