/*
 * Applies the edit-device dialog when it is confirmed. A name that is empty after trimming shows a
 * toast and leaves the dialog open. Otherwise the home-card choice is written into the presenter's
 * add-to-home set, and a rename is sent only when the name has changed. The room relation is saved
 * when one was chosen, and then the dialog closes. The rename result arrives later through
 * RenameDeviceCallback, which updates the list item.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.databinding.ActivatorEditDeviceInfoDialogViewBinding
import com.calverex.smart.activator.search.result.util.RelationBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import kotlin.jvm.internal.Ref

/**
 * 编辑设备信息弹窗确认点击处理
 *
 */
class EditDeviceInfoClickListener(
    private val rootView: ActivatorEditDeviceInfoDialogViewBinding,
    private val presenter: SearchDeviceListPresenter,
    private val deviceBean: DeviceBean,
    private val relationInfo: Ref.ObjectRef<RelationBean?>,
    private val thingDisplayActiveBean: ThingDisplayActiveBean,
) : IThingCommonDialog.OnClickListener {

    override fun onClick(dialog: IThingCommonDialog, which: Int) {
        val editTextContent = rootView.devieNameEt.editTextContent.trim()
        if (TextUtils.isEmpty(editTextContent)) {
            ThingToast.show(
                presenter.mContext,
                presenter.mContext.getString(R.string.thing_activator_pair_edit_device_name_empty)
            )
        } else {
            // The tag holds the toggle state as a Boolean; any other value, including null, leaves
            // the set unchanged.
            if (rootView.tvHomecardAdd.tag == false) {
                presenter.mDeviceIsAddHomeSet.remove(deviceBean.devId)
            } else if (rootView.tvHomecardAdd.tag == true) {
                presenter.mDeviceIsAddHomeSet.add(deviceBean.devId)
            }
            if (!TextUtils.equals(editTextContent, deviceBean.name)) {
                ThingActivatorDeviceCoreKit.newDeviceInstance(deviceBean.devId).let { device ->
                    device.renameDevice(
                        editTextContent, RenameDeviceCallback(
                        presenter,
                        thingDisplayActiveBean,
                        editTextContent
                    ))
                }
            }
            // Reads the room choice stored in the shared reference before confirm; null means no
            // room was picked, so the relation is left alone.
            if (relationInfo.element != null) {
                presenter.editRoomRelation(relationInfo.element!!, deviceBean.devId, thingDisplayActiveBean)
            }
            // Closes without waiting for the rename callback.
            dialog.dismiss()
        }
    }
}
