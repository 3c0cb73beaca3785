/*
 * Declares the device list page and its presenter as interfaces only: the presenter loads the
 * home's upgradable devices, starts single or batch upgrades, checks a device before a batch, and
 * takes activity results, back presses and row clicks, while the view shows the list, the empty
 * and failure states, and the batch dialogs and tips.
 */
package com.calverex.smart.ota.ui.kit.contract

import android.content.Intent
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean

/**
 * The home's list of devices with a new firmware: the page and its presenter.
 */
interface UpgradeDevListContract {

    interface IDevListView {
        fun displayDevList(list: List<UpgradeDevUIBean>)

        fun displayAllDevList(list: List<DevUIItem>)

        fun showEmptyView()

        fun showFailureView()

        fun removeFailureView()

        fun hasFailureView(): Boolean

        /**
         * Both the list and its entries are nullable, so the dialog may get no ids or null ids.
         */
        fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String?>?)

        fun showDisableBatchOtaTip(devName: String, count: Int)

        fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>)

        fun hideBatchOtaBottomDialog()

        /**
         * Takes the changed device's status together with the whole list to show.
         */
        fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>)

        fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean)

        fun exitPage()
    }

    interface IPresenter {
        fun getUpgradeDevList()

        fun getUpgradeDevListSize(): Int

        fun startUpgrade(devId: String)

        fun startUpgradeCurrent()

        fun batchOtaDevCheck(devId: String)

        fun batchUpgrade(deviceIdList: MutableList<String>?)

        fun destroy()

        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean)

        fun handleDevItemClick(devId: String)

        fun handleBackPressed(isFromDetail: Boolean)
    }
}
