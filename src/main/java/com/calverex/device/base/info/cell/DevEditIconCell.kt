/*
 * A card that shows the device or group image entry on the edit screen and starts image editing
 * when tapped. onCreate fetches the activity's shared DevEditViewModel, works out visibility from
 * the group or device hide flag, sets the title and then follows isShowItem to stay current. The
 * card framework calls show() to decide whether to display the card, and onCreateView and
 * onBindView to render it. A tap acts only for an admin, while the card is shown and when the
 * optional construction service allows icon edits; the other lifecycle hooks do nothing.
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
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData

@ArcherCell(
    name = "set_icon",
    type = CellType.DEFAULT
)
class DevEditIconCell : AbsBaseArcherCell() {
    val TAG = "DeviceEditCell"
    lateinit var dataBinding: CellEditViewBinding
    /**
     * Read by show() and by the click check; set first from the hide flags in onCreate, then by
     * each isShowItem value.
     */
    public var isShow: Boolean = false
    lateinit var viewModel: DevEditViewModel
    var context:Context? = null
    var title = ""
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
        L.e(TAG, "editIcon 1 onBindView")
        // The title stays empty when onCreate found no group bean, or found a device with no icon
        // URL.
        dataBinding.tvTitle.text = title
        L.e(TAG, "editIcon onBindView $isShow")
        view.setOnClickListener {
            // 点击事件
            //从viewModel里面读取数据和跳转
            if (viewModel.isAdmin && isShow && isSupportEditIcon()) {
                viewModel.editDevOrGroupImage()
            }
        }
        return null
    }

    override fun onCreate(context: Context) {
        // The cast throws if the context is not an AppCompatActivity; scoping to the activity
        // shares the view model with the host screen.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(DevEditViewModel::class.java)
        // Groups use the group hide flag and devices use the device flag; for example, mIsGroup
        // true with isHideGroupIconItem true gives isShow false.
        isShow = if(viewModel.mIsGroup) {
            !viewModel.isHideGroupIconItem()
        }else {
            !viewModel.isHideDevIconItem()
        }
        // Asks the container to re-evaluate the card now that isShow is known.
        containerControl.updateCell(this)
        if (viewModel.mIsGroup) {
            if(viewModel.mGroupBean != null){
                title = context.getString(com.calverex.device.base.info.R.string.thing_activator_dev_img) ?: ""
            }
        } else {
            // Unlike the group case, a device gets a title only when its icon URL is non-empty.
            if(viewModel.deviceBean != null && !TextUtils.isEmpty(viewModel.deviceBean?.iconUrl)) {
                title = context.getString(com.calverex.device.base.info.R.string.thing_activator_dev_img) ?: ""
            }
        }
        // The observer is bound to the activity lifecycle, and each value overrides the visibility
        // computed from the hide flags above.
        viewModel.isShowItem.observe(context as LifecycleOwner) {
            isShow = it
            containerControl.updateCell(this)
        }
        this.context = context
    }

    /**
     * When no AbsDevEditConstructionCustomService is registered, icon editing is allowed by
     * default.
     */
    private fun isSupportEditIcon(): Boolean {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevEditConstructionCustomService>(
                AbsDevEditConstructionCustomService::class.java.name
            )?.let { service ->
                return service.isSupportEditIcon()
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

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onResume() {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onStop() {

    }

    /**
     * Returns the current flag, so the answer changes after isShowItem emits and updateCell runs.
     */
    override suspend fun show(): Boolean {
        return isShow
    }
}
