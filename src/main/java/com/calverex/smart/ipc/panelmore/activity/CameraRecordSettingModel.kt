/*
 * Builds the SD-card recording settings list for one camera and reports taps on its items as
 * handler message ids. initData fills mAllFuncList with switches, a record-mode entry, an
 * alarm-timer entry, a max-days entry and two enum pickers whose option maps come from
 * getDPEnumRangMap. On construction the model asks the cloud whether to show the cloud timer. When
 * the answer arrives, the flag is pushed into the existing alarm-timer item and message 1203 is
 * posted through the shared handler. Device data-point updates and station SD status events come
 * back through the overridden callbacks.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean
import com.calverex.smart.camera.devicecontrol.utils.CameraConstant
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumItem
import com.calverex.smart.ipc.panelmore.func.FuncCommonItem
import com.calverex.smart.ipc.panelmore.func.FuncRecordAlarmTimer
import com.calverex.smart.ipc.panelmore.func.FuncRecordModel
import com.calverex.smart.ipc.panelmore.func.FuncSDCardRecordLoopSwitch
import com.calverex.smart.ipc.panelmore.func.FuncSDCardRecordMuteSwitch
import com.calverex.smart.ipc.panelmore.func.FuncSDCardRecordSwitch
import com.calverex.smart.ipc.panelmore.model.StorageCardModel
import com.calverex.smart.utils.ToastUtil
import java.util.HashMap

class CameraRecordSettingModel(ctx: Context?, devId: String?, handler: SafeHandler?) : StorageCardModel(ctx, handler, devId) {

    /**
     * Passed to the alarm-timer item when it is built, then refreshed once the cloud request
     * answers; stays false until then.
     */
    private var isShowCloudTimer = false

    private val panelMoreBusiness by lazy {
        PanelMoreBusiness()
    }

    companion object {
        const val MSG_RECORD_MODE = 118
        const val MSG_ALARM_TIMER = 119
        const val MSG_RECORD_MAX = 120
    }

    init {
        // Runs after the superclass constructor, so the request starts only once the inherited
        // fields exist.
        requestCloudTimerBusiness()
    }

    override fun initData() {
        mAllFuncList.add(FuncSDCardRecordSwitch(mMQTTCamera))
        mAllFuncList.add(FuncSDCardRecordLoopSwitch(mMQTTCamera))
        mAllFuncList.add(FuncSDCardRecordMuteSwitch(mMQTTCamera))
        mAllFuncList.add(FuncRecordModel(MSG_RECORD_MODE, mMQTTCamera))
        mAllFuncList.add(FuncRecordAlarmTimer(MSG_ALARM_TIMER, mMQTTCamera, isShowCloudTimer))
        mAllFuncList.add(
            FuncCommonItem(
                MSG_RECORD_MAX,
                mMQTTCamera,
                R.string.ipc_record_max_storage_days_count,
                "ipc_max_record",
                "camerasetting_storage_record_max"
            )
        )
        // 1341 and 1342 are the message ids the presenter matches to open the generic enum picker
        // for these two data points.
        mAllFuncList.add(
            FuncCommonEnumItem(
                1341,
                mMQTTCamera,
                R.string.ipc_sd_loop_rec_duration,
                "ipc_sd_loop_rec_duration",
                getDPEnumRangMap(mContext, "ipc_sd_loop_rec_duration"),
                "ipc_sd_loop_record_duration"
            )
        )
        // 延时摄影的录制帧率
        mAllFuncList.add(
            FuncCommonEnumItem(
                1342,
                mMQTTCamera,
                R.string.ipc_sd_record_lapse_fps,
                "ipc_sd_record_lapse_fps",
                getDPEnumRangMap(mContext, "ipc_sd_record_lapse_fps"),
                "ipc_sd_record_lapse_fps"
            )
        )
    }

    /**
     * Splits a seconds count into hour, minute and second parts and drops any zero part, e.g.
     * "3725" gives 3725/3600=1 hour, 125/60=2 minutes, 5 seconds; "0" gives an empty string. A
     * non-numeric input makes toLong throw, which shows a toast with code -1302 and returns "".
     */
    private fun convertSecondsToHMS(seconds: String): String {
        return try {
            val seconds_l = seconds.toLong()
            val hours = seconds_l / 3600
            val minutes = (seconds_l % 3600) / 60
            val secs = seconds_l % 60
            val stringBuffer = StringBuffer()

            if (hours > 0) {
                stringBuffer.append("" + hours).append(mContext.getString(R.string.ipc_unit_hour))
            }
            if (minutes > 0) {
                stringBuffer.append("" + minutes).append(mContext.getString(R.string.ipc_unit_minute))
            }
            if (secs > 0) {
                stringBuffer.append("" + secs).append(mContext.getString(R.string.ipc_unit_second))
            }
            stringBuffer.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtil.showToast(mContext, mContext.getString(R.string.ipc_errmsg_op_failed) + "(-1302)")
            ""
        }
    }

    /**
     * Maps each enum option of the given data point to its display label, read from the device
     * bean for devId. Loop-duration options are seconds and get an hours/minutes/seconds label;
     * any other code keeps the raw option as its label. A null option list gives an empty map.
     */
    public fun getDPEnumRangMap(mContext: Context, dpCpde: String): HashMap<String, String> {
        val mCameraDeviceBean = CameraDeviceBean()
        mCameraDeviceBean.setDeviceBean(ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId))
        val dpEnumRangMap = HashMap<String, String>()
        val options = CameraConstant.getEnumModeRang(mCameraDeviceBean, dpCpde)
        if (options != null) {
            for (item in options) {
                if (TextUtils.equals(dpCpde, "ipc_sd_loop_rec_duration")) {
                    // 录像时间
                    dpEnumRangMap.put(item, convertSecondsToHMS(item))
                } else {
                    dpEnumRangMap.put(item, item)
                }
            }
        }
        return dpEnumRangMap
    }

    override fun onEventMainThread(event: CameraNotifyModel?) {
        super.onEventMainThread(event)
        // Super handles the event first; only station SD status events get extra handling here.
        if (CameraNotifyModel.ACTION.STATION_SD_STATUS == event?.action) {
            handleSDCardStatusEvent(event)
        }
    }

    override fun isExistSDCard() {
        // Gateway cameras query the station SD state; others use the default check
        mMQTTGWCamera?.run {
            if (isSupportStationSDState) {
                requestStationSDState()
            }
        } ?: run {
            // Reached only when mMQTTGWCamera is null: on a non-null camera, run returns Unit even
            // when the support check fails, so the elvis branch is skipped.
            super.isExistSDCard()
        }
    }

    /**
     * Only record_mode triggers a list refresh; other codes are ignored, and super is not called.
     */
    override fun onDeviceDpUpdate(dpCode: String?) {
        if ("record_mode" == dpCode) {
            mHandler?.sendEmptyMessage(1203)
        }
    }

    private fun requestCloudTimerBusiness() {
        panelMoreBusiness.getCloudTimerStatus(
            devId,
            object : Business.ResultListener<JSONObject?> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    jsonObject: JSONObject?,
                    s: String?
                ) {
                    // A failed request still shows the cloud timer.
                    isShowCloudTimer = true
                    refreshRecordAlarmTimer()
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    jsonObject: JSONObject?,
                    s: String?
                ) {
                    // A missing or null businessResult also counts as true.
                    isShowCloudTimer = jsonObject?.getBoolean("businessResult") ?: true
                    refreshRecordAlarmTimer()
                }
            })
    }

    private fun refreshRecordAlarmTimer() {
        // Does nothing if the list has no alarm-timer item, e.g. when the reply arrives before
        // initData has filled the list.
        val func = mAllFuncList.firstOrNull { it is FuncRecordAlarmTimer }
        if (func != null) {
            (func as FuncRecordAlarmTimer).setSupport(isShowCloudTimer)
            mHandler.sendEmptyMessage(1203)
        }
    }

}
