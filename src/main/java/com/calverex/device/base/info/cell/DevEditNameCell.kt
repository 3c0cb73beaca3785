/*
 * A card that shows the current device or group name and opens the rename dialog when tapped.
 * onCreate fetches the activity's shared DevEditViewModel, takes the title and name from
 * deviceBean or mGroupBean, and observes currentDevName so a finished rename refreshes the card
 * through containerControl.updateCell. onBindView writes the title and name into the
 * cell_edit_view layout, the same layout the icon card uses. The more arrow and the tap handler
 * both depend on the same admin and rename-support check. Unlike the icon card, this class does
 * not override show.
 */
package com.calverex.device.base.info.cell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.calverex.device.base.info.api.custom.AbsDevEditConstructionCustomService
import com.calverex.device.base.info.databinding.CellEditViewBinding
import com.calverex.device.base.info.viewmodel.DevEditViewModel
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData

//设备名称
@ArcherCell(
    name = "set_name",
    type = CellType.DEFAULT
)
class DevEditNameCell : AbsBaseArcherCell() {
    val TAG = "DeviceEditCell"
    lateinit var dataBinding: CellEditViewBinding
    lateinit var viewModel: DevEditViewModel
    var context: Context? = null
    var title = ""
    /**
     * Text shown as the subtitle; it starts from the bean name and is then replaced by each
     * currentDevName value.
     */
    var currentDevName = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onCreateView(parent: ViewGroup): View {
        // 创建对应的view
        return LayoutInflater.from(parent.context)
            .inflate(com.calverex.device.base.info.R.layout.cell_edit_view, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        //  绑定对应的数据
        dataBinding = CellEditViewBinding.bind(view)
        dataBinding.tvTitle.text = title
        dataBinding.tvSubTitle.text = currentDevName
        // Uses the same condition as the click handler, so the arrow shows exactly when a tap will
        // act; INVISIBLE keeps the arrow's space in the layout.
        if (viewModel.isAdmin && isSupportDevRename()) {
            dataBinding.ivMore.visibility = View.VISIBLE
        } else {
            dataBinding.ivMore.visibility = View.INVISIBLE
        }
        view.setOnClickListener {
            // 点击事件
            //从viewModel里面读取数据和跳转
            if (viewModel.isAdmin && isSupportDevRename()) {
                //跳转修改名称的dialog
                viewModel.showRenameDialog()
            }
        }
        return null
    }

    /**
     * The service is looked up on every bind and tap; with none registered, rename is allowed.
     */
    private fun isSupportDevRename(): Boolean {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevEditConstructionCustomService>(
                AbsDevEditConstructionCustomService::class.java.name
            )?.let { service ->
                return service.isSupportDevRename()
            }

        return true
    }


    override fun onCreate(context: Context) {
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DevEditViewModel::class.java)
        containerControl.updateCell(this)
        // A device name is used only when it is non-empty, and the title is set only in that case.
        viewModel.deviceBean?.let {
            if (!TextUtils.isEmpty(it.name)) {
                currentDevName = it.name
                title = context.getString(com.calverex.device.base.info.R.string.thing_activator_dev_name) ?: ""
            }
        }
        // This runs after the device branch, so if both beans are set the group name and rename
        // title win, even if the group name is empty.
        viewModel.mGroupBean?.let {
            currentDevName = it.name
            title = context.getString(com.calverex.device.base.info.R.string.group_rename) ?: ""
        }
        // The observer is tied to the activity lifecycle; each new name is stored and the card is
        // redrawn through updateCell.
        viewModel.currentDevName.observe(context as LifecycleOwner) {
            currentDevName = it
            containerControl.updateCell(this)
        }
        this.context = context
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
