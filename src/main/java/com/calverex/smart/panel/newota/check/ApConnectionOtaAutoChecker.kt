/*
 * Checks a directly connected (AP) device for new firmware, offers a download dialog, and after
 * the download prompts the user to open the OTA details page to transfer the package. autoCheck
 * may first refresh the cached current version through queryAndSaveLocalDevInfo, then asks the OTA
 * logic plugin for the firmware list. If a result callback is given, the list goes to the caller.
 * Otherwise, for a READY status, the code prompts a transfer when a verified package already
 * exists, or opens onNewVersion's download dialog when the device is not locally online. The
 * mDownloading flag is shared by every dialog this instance opens.
 */
package com.calverex.smart.panel.newota.check

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.calverex.ota.R
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.widget.DynamicProgressBar
import com.calverex.smart.panel.newota.utils.Md5Utils
import com.calverex.smart.panel.newota.utils.OTACheckUtils
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOTACheckResult
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum
import com.calverex.smart.panel.ota.listener.ThingDevListener
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.ContentCustomManager
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.utilscore.ThingFileDownloader
import com.calverex.utilscore.filedownloader.Downloader

/**
 * It is used for direct connection (AP) device.
 * 1.Check whether there is a new firmware.
 * 2.Show a dialog of the new firmware, from which the package can be downloaded.
 * 3.On downloaded, show a dialog that navigates to ota details to transfer the package.
 */
class ApConnectionOtaAutoChecker : IOtaChecker {

    /**
     * Set only by checkOnlineStatus, which fetches it once and reuses it on later calls whatever
     * devId they pass.
     */
    private var thingDevice: IThingDevice? = null
    /**
     * True from the start tap until the download finishes or the error tip resets the UI; while
     * true, the close button asks for cancel confirmation instead of just dismissing.
     */
    private var mDownloading: Boolean = false


    /**
     * Check if there's new firmware.
     *
     * @param context
     * @param devId
     * @param iResultCallback
     */
    override fun autoCheck(
        context: Context,
        devId: String,
        iResultCallback: IOTACheckResult?,
        isNightTheme: Boolean,
    ) {
        // With no device bean the method returns without calling iResultCallback at all.
        val localDev = DeviceUtils.getDeviceBean(devId) ?: return
        val online = localDev.isLocalOnline
        if (online) {
            // Refreshes the cached current version; this request runs separately from the firmware
            // list request below.
            queryAndSaveLocalDevInfo(devId)
        }
        // A missing use case also ends the check with no callback.
        val otaUseCase: IOtaUseCase = OtaUseCaseManager.getInstance().otaUseCase ?: return
        // get firmware list from the ota plugin
        val otaPlugin: IOtaLogicPlugin = otaUseCase.obtainOtaLogicPlugin(devId)
        otaPlugin.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean?>?> {
            override fun onSuccess(result: List<UpgradeInfoBean?>?) {
                // this list only need the first element.
                val otaCheckStatusEnum: OTACheckStatusEnum? = OTACheckUtils.getOTACheck(result)

                // When a callback is supplied, the result and status go to the caller and no
                // dialog is shown here; dialogs open only when there is no callback and the status
                // is READY.
                if (iResultCallback != null) {
                    iResultCallback.onSuccess(result, otaCheckStatusEnum)
                } else if (otaCheckStatusEnum == OTACheckStatusEnum.READY) {
                    // Only the first element is read; its version, filePath and md5 decide what
                    // happens next.
                    val versionBean: FirmwareUpgradeInfoBean? =
                        result?.first() as FirmwareUpgradeInfoBean?
                    if (versionBean == null || TextUtils.isEmpty(versionBean!!.version)) {
                        L.w(TAG, "There's no local dev firmware ver info saved.")
                        return
                    }
                    // Check if the ready version already existed locally.
                    if (Md5Utils.verifyPackageFile(versionBean.filePath, versionBean.md5)) {
                        L.i(
                            TAG,
                            "firmware package already downloaded local: " + versionBean.filePath
                        )
                        // A package already on disk leads to the transfer prompt only when the
                        // device is locally online; offline, nothing is shown.
                        if (localDev.isLocalOnline) {
                            gotoTransferPackage(context, devId)
                        }
                        return
                    }
                    // A download is offered only while the device is not locally online; online
                    // with no verified package, nothing is shown.
                    if (!localDev.isLocalOnline) {
                        // The whole list is passed on, and onNewVersion keeps only the entries
                        // with upgradeStatus 1.
                        onNewVersion(
                            context,
                            devId,
                            ArrayList(result as Collection<FirmwareUpgradeInfoBean?>),
                            otaUseCase
                        )
                    }
                }
            }

            // Without a callback the error is dropped.
            override fun onError(errorCode: String, errorMessage: String) {
                iResultCallback?.onError(errorCode, errorMessage)
            }
        })
    }


    override fun onDestroy() {}

    /**
     * Registers thingDevListener so that each time the device comes online the cached firmware
     * version is queried again.
     */
    private fun checkOnlineStatus(devId: String?) {
        if (thingDevice == null) {
            thingDevice = getThingDevice(devId)
            if (thingDevice == null) return
        }
        thingDevice?.registerDevListener(thingDevListener)
    }

    /**
     * Query and save local dev firmware info.
     *
     * @param devId direct connection device id
     */
    private fun queryAndSaveLocalDevInfo(devId: String) {
        val otaUseCase: IOtaUseCase = OtaUseCaseManager.getInstance().otaUseCase ?: return
        val otaPlugin: IOtaLogicPlugin = otaUseCase.obtainOtaLogicPlugin(devId)
        otaPlugin.getLocalDevFirmwareInfo(object : IThingDataCallback<List<UpgradeInfoBean?>?> {
            override fun onSuccess(result: List<UpgradeInfoBean?>?) {
                // A null or empty list saves nothing.
                if (result.isNullOrEmpty()) {
                    L.w(TAG, "There's no firmware info return.")
                    return
                }
                // Picks the first non-null bean with type 0. For example, with [type 9, type 0 at
                // version 1.0.2], version 1.0.2 is saved with channel 0. Because of this filter,
                // otaChannel is always 0 below.
                val upgradeInfoBean = result.firstOrNull { it != null && it.type == 0 }
                    ?: return

                val softVer = upgradeInfoBean.currentVersion
                val otaChannel = upgradeInfoBean.type
                val cache = otaUseCase.localDevFirmwareCache
                // The cache entry is keyed by devId, so a later query for the same device replaces
                // the saved version.
                cache.saveCurrentVersion(devId, softVer, otaChannel)
                L.i(
                    TAG,
                    "Save direct connection dev firmware succeed, result: ${JSON.toJSONString(upgradeInfoBean)}"
                )
            }

            override fun onError(errorCode: String, errorMessage: String) {
                L.w(
                    TAG,
                    "query local dev info failed, code: " + errorCode + ", msg: " + errorMessage
                )
            }
        })
    }

    /**
     * Reacts only to the device coming online; going offline does nothing.
     */
    private val thingDevListener: ThingDevListener = object : ThingDevListener() {
        override fun onStatusChanged(devId: String, online: Boolean) {
            if (online) {
                queryAndSaveLocalDevInfo(devId)
            }
        }
    }

    /**
     * Show new version update dialog. Press on dialog and go to download package.
     *
     * @param context
     * @param devId
     * @param list
     * @param otaUseCase ota use case
     */
    internal fun onNewVersion(
        context: Context,
        devId: String,
        list: List<FirmwareUpgradeInfoBean?>?,
        otaUseCase: IOtaUseCase,
    ) {
        // Returns without a dialog when no entry has upgradeStatus 1.
        val newVersionList = filterNewVersionFirmwares(list)
        if (newVersionList.isNullOrEmpty()) {
            return
        }
        val root = View.inflate(context, R.layout.ota_dialog_firmware_download_layout, null)
        val title = root.findViewById<TextView>(R.id.ota_download_title)
        val subtitle = root.findViewById<TextView>(R.id.ota_download_subtitle)
        val desc = root.findViewById<TextView>(R.id.ota_download_desc)
        val statusTv = root.findViewById<TextView>(R.id.ota_download_status_info)
        val start = root.findViewById<TextView>(R.id.ota_download_start)
        val progressBar = root.findViewById<DynamicProgressBar>(R.id.ota_download_pb_progress)
        val close = root.findViewById<ImageView>(R.id.ota_download_close)
        // The first filtered entry drives the title, size and download URL. For example, version
        // "1.2.0" gives a title of the new-version string followed by ": V1.2.0".
        val versionBean = newVersionList[0]
        title.text = context.getString(R.string.ota_has_new_version) + ": V" + versionBean.version
        subtitle.text = OtaDataWrapper.getFormatFileSize(versionBean.fileSize)
        desc.text = context.getString(
            R.string.thing_direct_connection_ota_download_desc, DeviceUtils.getHotSpotName(devId)
        )
        val dialog = FamilyDialog.Builder.create().ContentBuild(ContentCustomManager(context, root))
            .CancelBuild(false).hasSpace(true).isFromBottom(true).build()
            .show(context)
        // The task is created when the dialog opens but only starts on the start tap. It saves
        // under Md5Utils.getOtaPackageDir() and takes its file name from the URL's last path
        // segment.
        val downloadTask = createDownloader(context, versionBean.url,
            object : Downloader.OnDownloaderListener {
                override fun onDownloadProgress(process: Int) {
                    // Progress is drawn only for an Activity context. With any other context,
                    // the dialog shows no progress.
                    if (context is Activity) {
                        context.runOnUiThread(Runnable {
                            // mDownloading is also set on the start tap, so a close before any
                            // progress still asks for the cancel confirmation. The flag is an
                            // instance field, so every dialog from this checker shares it.
                            mDownloading = true
                            start.visibility = View.GONE
                            progressBar.visibility = View.VISIBLE
                            progressBar.setCurrentProgress(process)
                            statusTv?.let {
                                it.visibility = View.VISIBLE
                                it.text = context.getString(R.string.ota_upgrading_firmware)
                            }
                        })
                    }
                }

                // The failure tip's callback runs resetUI, which restores the start button so the
                // same task can be tried again.
                override fun onDownloadError(errorCode: Int, errorMsg: String) {
                    L.w(
                        TAG,
                        "onDownloadError: $errorCode, msg: $errorMsg"
                    )
                    OtaDialogUtils.showTipDialog(
                        context,
                        context.getString(R.string.bluetooth_firmware_downloadfailure),
                        context.getString(R.string.ota_I_know)
                    ) { resetUI() }
                }

                // Puts the dialog back to its pre-download state: progress 0 and hidden, status
                // hidden, start visible, flag cleared.
                private fun resetUI() {
                    mDownloading = false
                    progressBar.setCurrentProgress(0)
                    progressBar.visibility = View.GONE
                    statusTv?.visibility = View.GONE
                    start.visibility = View.VISIBLE
                }

                // Records the downloaded path in the cached firmware info for this device, then
                // prompts the transfer.
                override fun onDownloadFinish(apkPath: String) {
                    L.i(TAG, "Package download success: $apkPath")
                    mDownloading = false
                    // Dismisses only when the dialog is showing and its context is a live
                    // Activity; with a non-Activity context the dialog is left as it is.
                    if (dialog != null && dialog.isShowing && isActivityActive(context)) {
                        dialog.dismiss()
                    }
                    val curVersionBean = otaUseCase.localDevFirmwareCache.getFirmwareInfo(devId)
                    if (curVersionBean != null) {
                        // An empty path keeps the cached filePath unchanged, though the info is
                        // still written back.
                        if (!TextUtils.isEmpty(apkPath)) {
                            curVersionBean.filePath = apkPath
                        }
                        otaUseCase.localDevFirmwareCache.setFirmwareInfo(devId, curVersionBean)
                    }
                    gotoTransferPackage(context, devId)
                }
            })
        // While a download is in progress, close asks for confirmation before cancelling the task
        // and dismissing the dialog.
        close.setOnClickListener {
            if (!mDownloading) {
                // Before the download is started, close only dismisses the dialog. The
                // download task is not cancelled.
                if (dialog != null && dialog.isShowing && isActivityActive(context)) {
                    dialog.dismiss()
                }
                return@setOnClickListener
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(context, "",
                context.getString(R.string.thing_direct_connection_cancel_download_tip),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        downloadTask?.cancel()
                        if (dialog != null && dialog.isShowing && isActivityActive(
                                context
                            )
                        ) {
                            dialog.dismiss()
                        }
                    }

                    // Choosing cancel in the confirmation leaves the download running and the
                    // dialog open.
                    override fun onCancelClick() {}
                })
        }
        start.setOnClickListener {
            // The flag is set before start so that a close tapped before the first progress event
            // still asks for confirmation.
            mDownloading = true
            downloadTask?.start()
        }
    }

    /**
     * Show finish download dialog, navigate to ota package.
     *
     * @param context
     * @param devId
     */
    internal fun gotoTransferPackage(context: Context, devId: String) {
        // The hotspot name is needed in the prompt text; without it the user is never sent to the
        // transfer page.
        val hotSpotName = DeviceUtils.getHotSpotName(devId)
        if (TextUtils.isEmpty(hotSpotName)) {
            L.w(TAG, "Can not find hotspot name of ap device.")
            return
        }
        val msg = context.getString(R.string.thing_direct_connection_download_finish_tip,
            hotSpotName)
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", msg,
            context.getString(R.string.thing_direct_connection_go_transport),
            context.getString(R.string.cancel), false,
            object : BooleanConfirmAndCancelListener {
                // Confirming opens the OTA details page for this device, passing false as the
                // third argument.
                override fun onConfirm(o: Any): Boolean {
                    OtaEntranceUtils.navigateToOtaDetails(context, devId, false)
                    return true
                }

                override fun onCancel(o: Any): Boolean {
                    return true
                }
            })
    }

    /**
     * Only an Activity that is neither finishing nor destroyed counts as active; any other context
     * returns false.
     */
    internal fun isActivityActive(context: Context): Boolean {
        return context is Activity && !context.isFinishing && !context.isDestroyed
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns a list that may be empty; for
     * example, statuses [0, 1, 1] keep the last two entries in order.
     */
    private fun filterNewVersionFirmwares(list: List<FirmwareUpgradeInfoBean?>?): List<FirmwareUpgradeInfoBean>? {
        if (list.isNullOrEmpty()) {
            return null
        }
        val newVersionList: MutableList<FirmwareUpgradeInfoBean> = ArrayList(list.size)
        for (firmwareUpgradeInfoBean in list) {
            if (firmwareUpgradeInfoBean!!.upgradeStatus == 1) {
                newVersionList.add(firmwareUpgradeInfoBean)
            }
        }
        return newVersionList
    }

    private fun createDownloader(
        context: Context,
        url: String,
        downloaderListener: Downloader.OnDownloaderListener,
    ): ThingFileDownloader.DownloadTask {
        // The builder chain sets URL, target directory, file name and listener; create() prepares
        // the task without starting it.
        val task = ThingFileDownloader.init(context)
        task.setUrl(url).savePath(Md5Utils.getOtaPackageDir(), getFileName(url))
            .setListener(downloaderListener).create()
        return task
    }

    private fun getThingDevice(devId: String?): IThingDevice? {
        val iThingDevicePlugin: IThingDevicePlugin =
            PluginManager.service(IThingDevicePlugin::class.java)
                ?: return null
        return iThingDevicePlugin.newDeviceInstance(devId)
    }

    /**
     * Returns the text after the last slash. For example, "a/fw/pkg_1.2.bin" gives "pkg_1.2.bin",
     * a path ending in "/" gives an empty string, and a path with no slash gives null.
     */
    private fun getFileName(path: String): String? {
        val startIndex = path.lastIndexOf("/")
        var fileName: String? = null
        if (startIndex != -1) fileName = path.substring(startIndex + 1, path.length)
        return fileName
    }

    companion object {
        /**
         * Log tag used by every message in this checker.
         */
        const val TAG = "firmware_ota_ApConnectionOtaAutoChecker"
    }
}
