/*
 * Declares the upgrade page's two sides as interfaces only: the presenter's methods load firmware
 * info, report its state, start or cancel an upgrade, handle back presses and release it, and the
 * view's methods show what comes out, from status and progress to notices and leaving the page.
 */
package com.calverex.smart.ota.ui.kit.contract

import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

/**
 * The firmware upgrade page of one device: the page and its presenter.
 */
interface OtaUpgradeContract {

    interface IFirmwareUpgradeView {
        /** The upgrade state changed (see OtaDataWrapper for the numbers) for a firmware type, with the firmwares. */
        fun onUpgradeStatusChanged(otaStatus: Int, firmwareType: Int, list: List<UpgradeInfoBean>)

        /**
         * The count is nullable, so an implementation has to cope with a null count as well as
         * with isShow false.
         */
        fun showBatchOtaWarning(count: Int?, isShow: Boolean)

        fun isFromUpgradeDeviceList(): Boolean

        fun displayUpgrading(progress: Int, remainTime: Int)

        fun displayTopNotification(remind: String, hidden: Boolean)

        fun onAutoUpgradeStatusChanged(isOpen: Boolean)

        fun hideAutoUpgradeSwitchTab()

        fun disableUpgradeClick()

        fun displaySwitchDescText(desc: String)

        fun showUpgradeSuccess()

        fun exitPage()

        fun updateConfirmButtonText(text: String)

        fun updateFailInfo(text: String)

        fun updateUpgradeInfo()

        fun showOTATimeOutView(type: Int)
    }

    interface IOtaPresenter {
        fun isUpgrading(): Boolean

        fun isControllable(): Boolean

        fun isForceUpgrade(): Boolean

        fun isCanUpgrade(): Boolean

        fun requestFirmwareInfo()

        fun fetchAutoUpgradeSwitchStatus()

        fun checkDeviceBatchOta(devId: String)

        fun startUpgrade()

        fun cancelForWaking()

        fun getCurrentStatus(): Int

        fun handleBackPressed()

        fun checkShowNotification()

        fun destroy()

        fun getUpgradeClickChecker(): IUpgradeChecker

        fun isSupportAnimationInProgress(): Boolean

        fun modifyAutoUpgradeSwitchStatus(open: Boolean)

        /**
         * Being suspend, it can only be called from a coroutine or another suspend function, and
         * it may return null.
         */
        suspend fun getSecurityVersion(): String?
    }
}
