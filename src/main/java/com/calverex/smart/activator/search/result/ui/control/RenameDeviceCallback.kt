/*
 * Result callback for a device rename. On failure it shows a toast with the error message. On
 * success it stores the new name in the list item, shows a success toast and refreshes that item
 * in the view.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispecs.component.toast.ThingToast

class RenameDeviceCallback(
    private val presenter: SearchDeviceListPresenter,
    private val thingDisplayActiveBean: ThingDisplayActiveBean,
    private val editTextContent: String
) : IResultCallback {

    override fun onError(errorCode: String, errorMsg: String) {
        ThingToast.show(
            presenter.mContext, "${presenter.mContext.getString(R.string.fail)} $errorMsg"
        )
    }

    override fun onSuccess() {
        // The bean is updated before itemInfoEdit so that the refreshed row shows the new name.
        thingDisplayActiveBean.deviceName = editTextContent
        ThingToast.show(
            presenter.mContext, presenter.mContext.getString(R.string.success)
        )
        presenter.mView.itemInfoEdit(thingDisplayActiveBean)
    }
}
