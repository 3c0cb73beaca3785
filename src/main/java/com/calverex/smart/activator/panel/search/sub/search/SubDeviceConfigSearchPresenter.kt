/*
 * Runs the search for sub-devices behind a gateway and places each device found at a random,
 * non-overlapping spot below the scan graphic. startScanGWSubDevice replaces any earlier active
 * manager with a new one in SUB mode. Its listener drops ids already seen in mBoundSubDevices,
 * passes each new bean to showScanResult, which draws a Rect and hands bean, rect and count to the
 * view, and then restarts the rescan timer. When reScan is set, the timer fires after 115 seconds
 * and asks the view to scan again only if a device has been found; stopScanGWSubDevice, also
 * called from onDestroy, stops both the manager and the timer. getDevicePidSupport and
 * getRoomCount separately supply the room-support flag and the room count.
 */
package com.calverex.smart.activator.panel.search.sub.search

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.panel.search.R
import com.calverex.smart.activator.panel.search.sub.bean.DeviceSupportBean
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.calverex.smart.activator.ui.kit.utils.CacheUtil
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.utils.WidgetUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

/**
 * reScan turns the restartable timer on or off, and timeOut is passed unchanged to the active
 * builder's setTimeOut.
 */
class SubDeviceConfigSearchPresenter(
    private val mView: Contract.View,
    val mContext: Context,
    val reScan: Boolean,
    val timeOut: Long = CONFIG_TIME_OUT
) : BasePresenter(), Contract.Presenter {

    companion object {
        /*设备大小 单位dp*/
        private const val DEVICE_DISPLAY_WIDTH = 60
        /**
         * Both sizes go through CacheUtil.dp2px before use, and the height is subtracted from
         * DEVICE_DISPLAY_RANGE so that a rect's bottom stays within that line.
         */
        private const val DEVICE_DISPLAY_HEIGHT = 86

        /*要显示的设备线下 准线*/
        private const val DEVICE_DISPLAY_RANGE = 300

        /*要显示的最大设备数量*/
        private const val MAX_SHOW_DEVICE = 8

        /*Most rects drawn when looking for a free place for one device*/
        private const val MAX_RECT_TRIES = 100

        /**
         * Only the default for timeOut; the rescan timer uses its own fixed 115 seconds instead.
         */
        private const val CONFIG_TIME_OUT = 120L
    }

    var mAbsFamilyService: AbsFamilyService? = null
    /**
     * Only ever set to true, by getDevicePidSupport, and nothing shown resets it.
     */
    var isSubDevicesSupportRoom = false //判断网关下面的子设备是否支持房间功能

    private val TAG: String = javaClass.simpleName

    var model: Contract.Model
    /**
     * Holds only devices reported through onActiveSuccess; limited devices are drawn but never
     * added here.
     */
    var mDeviceList: MutableList<DeviceBean> = ArrayList()
    /**
     * Before a new manager is made, startScanGWSubDevice stops the previous one if there is one.
     */
    private var mIThingActiveManager: IThingActiveManager? = null

    /*当前View中的所有区域*/
    private val mRectangles = ArrayList<Rect?>()
    /**
     * Keyed by devId for bound devices and by uuid for limited ones, so a repeated callback for a
     * known key draws nothing.
     */
    private val mBoundSubDevices = HashMap<String, DeviceScanConfigBean>()

    /**
     * Set by the first device found and never cleared here. It decides whether a later error ends
     * the scan and whether the timer asks for a new scan.
     */
    private var isFindNewDevice = false
    /**
     * Assigned in onSubscribe, which runs during subscribe, so stopTimingThread can cancel the
     * timer as soon as startTiming120s returns.
     */
    private var timing120sDisposable: Disposable? = null

    init {
        model = SubDeviceConfigSearchModel(mContext, mHandler)
    }

    override fun startScanGWSubDevice(gatewayId: String) {
        L.d(TAG, "startScanGWSubDevice: $gatewayId")
        //子设备进行自动的配网
        val activeBuilder = ThingDeviceActiveBuilder().setGwId(gatewayId).setTimeOut(timeOut)
            .setRelationId(SDKOperateManager.getSpaceId())
            .setActiveModel(ThingDeviceActiveModeEnum.SUB)
            .setListener(object : IThingDeviceActiveListener {
                override fun onFind(devId: String) {}
                override fun onBind(devId: String) {}

                // Empty codes are ignored. The over-limit code shows its message and ends the
                // timer. Any other code shows a failure only while nothing has been found;
                // otherwise it just restarts the wait.
                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                    if (errorBean.errCode.isNotEmpty()) {
                        val activeErrorCode = errorBean.errCode
                        L.d(TAG, "onActiveError: $activeErrorCode   --------     $isFindNewDevice")
                        if (activeErrorCode == ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
                            mView.showScanFailureMsg(getString(R.string.current_sub_devices_over_the_limit))
                            stopTimingThread()
                        } else {
                            if (!isFindNewDevice) {
                                mView.showScanError() //显示连接失败
                            } else {
                                startTiming120s()  //继续进行扫描等待
                            }
                        }
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    L.d(TAG, "onActiveSuccess: " + deviceBean.name)
                    val deviceId = deviceBean.devId
                    if (!mBoundSubDevices.containsKey(deviceId)) {
                        val bean = DeviceScanConfigBean().apply {
                            this.deviceType = 8
                            this.deviceConfigId = deviceBean.devId
                            this.deviceConfigName = deviceBean.name
                            this.deviceConfigIcon = deviceBean.iconUrl
                            this.deviceBean = deviceBean
                        }
                        // The bean is drawn and recorded before the timer restarts, so the
                        // 115-second wait counts from the newest device.
                        showScanResult(bean)
                        mBoundSubDevices[deviceId] = bean
                        isFindNewDevice = true
                        startTiming120s()
                        // Each devId is added once, together with its first display.
                        mDeviceList.add(deviceBean)
                    }
                }

                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {
                    // Follows the same flow as onActiveSuccess but is keyed by uuid. The bean
                    // carries no DeviceBean, and nothing is added to mDeviceList.
                    if (!mBoundSubDevices.containsKey(limitBean.uuid)) {
                        val bean = DeviceScanConfigBean().apply {
                            this.deviceType = 8
                            this.deviceConfigId = limitBean.uuid
                            this.deviceConfigName = limitBean.name
                            this.deviceConfigIcon = limitBean.iconUrl
                        }
                        showScanResult(bean)
                        mBoundSubDevices[limitBean.uuid] = bean
                        isFindNewDevice = true
                        startTiming120s()
                    }
                }
            })
        mIThingActiveManager?.stopActive()
        mIThingActiveManager = ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
        mIThingActiveManager?.startActive(activeBuilder)
        // The timer starts with the scan. If it runs out before any device appears, onComplete
        // only clears the handle and the view is not asked to scan again.
        startTiming120s()
    }

    //重置120s计时
    private fun startTiming120s() {
        // Runs only when reScan is set; any running timer is replaced.
        if (reScan) {
            stopTimingThread()
            L.d(TAG, "---------- startTiming120s --------------")
            // Fires once after 115 seconds and delivers onComplete on the main thread, where the
            // view is used. Each new device calls this again and moves the deadline: a device
            // found at 100 s pushes it to 215 s.
            Observable.timer(115, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        timing120sDisposable = d
                    }

                    override fun onNext(t: Long) {}
                    // Errors are dropped, so the timer then never reaches onComplete.
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {
                        L.d(TAG, "onComplete: $isFindNewDevice")
                        if (isFindNewDevice) {
                            //continue scan
                            mView.startScanAgain()
                        } else {
                            stopTimingThread()
                        }
                    }
                })
        }
    }

    private fun stopTimingThread() {
        L.d(TAG, "------------ stopTimingThread -------------")
        // Disposes only a live timer; the handle is then cleared.
        if (timing120sDisposable != null && !timing120sDisposable!!.isDisposed) {
            timing120sDisposable!!.dispose()
        }
        timing120sDisposable = null
    }

    override fun stopScanGWSubDevice() {
        L.d(TAG, "stopScanGWSubDevice: ")
        mIThingActiveManager?.stopActive()
        stopTimingThread()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScanGWSubDevice()
    }

    private fun showScanResult(bean: DeviceScanConfigBean) {
        val rect = buildAvailableRect()
        // The rect is stored even when it is null. The count passed to the view therefore includes
        // unplaced devices, and once eight entries exist buildRect gives null for every later
        // device.
        mRectangles.add(rect)
        mView.showScanResult(bean, rect, mRectangles.size)
    }

    /**
     * Redraws until the rect overlaps no earlier one, or until buildRect gives null once
     * MAX_SHOW_DEVICE places are used. After MAX_RECT_TRIES overlapping draws it gives null, so a
     * full area leaves the device unplaced.
     */
    private fun buildAvailableRect(): Rect? {
        var rect = buildRect()
        var tries = 1
        // Android's Rect.intersect shrinks rect to the overlap when it returns true. That does no
        // harm here because any overlapping rect is dropped and redrawn. Rects that only touch at
        // an edge do not count as overlapping.
        while (rect != null && intersect(rect)) {
            rect = if (tries++ < MAX_RECT_TRIES) buildRect() else null
        }
        return rect
    }

    private fun buildRect(): Rect? {
        // Gives null when the context is not an Activity, so in that case no device gets a place.
        return if (mContext is Activity && mRectangles.size < MAX_SHOW_DEVICE) {
            //设备要显示在扫描图下方，故左上角纵坐标的范围在   top < DEVICE_DISPLAY_RANGE
            val width = SecureRandom().nextInt(
                WidgetUtils.getScreenWidth(mContext) - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat())
            )
            // width holds the random left edge and height the random top edge. The top is drawn
            // below the pixel value of 300 - 86 = 214 dp, so adding the 86 dp height keeps the
            // bottom within 300 dp; if dp2px turns 214 into 642, the top lies in 0..641.
            // SecureRandom.nextInt throws IllegalArgumentException when its bound is not positive,
            // for example on a screen no wider than one device.
            val height = SecureRandom().nextInt(
                CacheUtil.dp2px(mContext, (DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT).toFloat())
            )
            val rect2 = Rect(
                width,
                height,
                width + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat()),
                height + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT.toFloat())
            )
            rect2
        } else null
    }

    private fun intersect(rec: Rect): Boolean {
        for (rect in mRectangles) {
            // Null entries, which stand for unplaced devices, are skipped.
            if (rect != null && rec.intersect(rect)) return true
        }
        return false
    }

    fun getDevicePidSupport(gatewayId: String) {
        model.getDevicePidSupport(gatewayId,
            object : IThingResultCallback<ArrayList<DeviceSupportBean>> {
                override fun onSuccess(result: ArrayList<DeviceSupportBean>?) {
                    // A null result leaves the flag unchanged.
                    if (result == null)
                        return
                    for (device in result) {
                        // A single supporting entry is enough, and a later false entry does not
                        // undo it.
                        if (device?.support == true) {
                            isSubDevicesSupportRoom = true
                        }
                    }
                }

                // Failures are only logged, so isSubDevicesSupportRoom keeps its previous value.
                override fun onError(errorCode: String, errorMessage: String) {
                    L.d(TAG, "getDevicePidSupport: $errorMessage")
                }
            })
    }

    fun getRoomCount(): Int {
        val service: AbsFamilyService? = MicroContext.getServiceManager()
            .findServiceByInterface(AbsFamilyService::class.java.name)
        // The looked-up service, null included, is stored in mAbsFamilyService on every call.
        mAbsFamilyService = service
        // Returns 0 when the service, the current home or its room list is missing.
        return service?.getCurrentHomeBean()?.rooms?.size ?: 0
    }
}
